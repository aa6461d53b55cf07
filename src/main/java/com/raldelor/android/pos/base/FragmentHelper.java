package com.raldelor.android.pos.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import unnamed.Logger;
import unnamed.ResultCodes;

/**
 * 用于Fragment和Activity之间的切换操作
 */
public class FragmentHelper {

    /**
     * 使用事务from parent移动fragment<br/>
     *
     * @param frg
     */
    public static void detachFragment(BaseFragment frg) {
        // A null fragment is ignored.
        if (frg != null) {
            android.support.v4.app.g fm = frg.getFragmentManagerCompat();
            fm.a().c(frg).c();
        }
    }

    /**
     * 显示fragment<br/>
     * 如果第二次显示，则替换之前显示的
     *
     * @param activity 当前Activity
     * @param frg      需要显示的Frg
     * @param viewId   容器ID
     */
    public static void replaceFragment(BaseActivity2 activity, BaseFragment frg, int viewId) {
        // The fragment's own tag field is used as the tag when adding it.
        showFragment(activity.getFragmentManagerCompat(), frg, frg.tag, viewId, true);
    }

    /**
     * 显示fragment
     * 如果第二次显示，直接add，不替换之前显示的
     *
     * @param activity
     * @param frg
     * @param viewId
     */
    public static void addFragment(BaseActivity2 activity, BaseFragment frg, int viewId) {
        showFragment(activity.getFragmentManagerCompat(), frg, frg.tag, viewId, false);
    }

    /**
     * 显示fragment
     * <p/>
     * 如果第二次显示，则替换之前显示的（仅限使用原生方法时传入，否则请使用 showFragmentWithAnim 方法）
     *
     * @param frgManager
     * @param frg        需要显示的Frg
     * @param viewId     容器ID
     */
    public static void showFragment(android.support.v4.app.g frgManager, Fragment frg, String tag, int viewId, boolean caninlyAnotherFragment) {
        // A null manager makes this a silent no-op, as in the other helpers.
        if (frgManager == null) {
            return;
        }
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (frgManager.g()) {
                return;
            }
        }
        android.support.v4.app.j fmt = frgManager.a();
        Fragment oldFrg = frgManager.a(viewId);
        // Only when replacement is requested and the container already holds a fragment does the
        // old one get linked as the target, with request code 803; otherwise the new fragment is
        // added on top of it.
        if (oldFrg != null && caninlyAnotherFragment) {
            fmt.b(oldFrg);
            frg.setTargetFragment(oldFrg, 803);
        }
        fmt.a(viewId, frg, tag);
        fmt.c();
        frgManager.b();
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param activity
     * @param fragment
     */
    public static void setContentFragment(BaseActivity activity, BaseFragment fragment) {
        showFragmentWithAnim(activity.c_(), fragment, fragment.tag, android.R.id.content, -1, -1);
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param activity
     * @param fragment
     */
    public static void setContentFragment(BaseActivity2 activity, BaseFragment fragment) {
        showFragmentWithAnim(activity.getFragmentManagerCompat(), fragment, fragment.tag, android.R.id.content, -1, -1);
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param parentFragment
     * @param fragment
     */
    public static void setContentFragment(BaseFragment parentFragment, BaseFragment fragment) {
        showFragmentWithAnim(parentFragment.getFragmentManager(), fragment, fragment.tag, android.R.id.content, -1, -1);
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param manager
     * @param fragment
     * @param tag      Fragment标签
     */
    public static void setContentFragment(android.support.v4.app.g manager, BaseFragment fragment, String tag) {
        showFragmentWithAnim(manager, fragment, tag, android.R.id.content, -1, -1);
    }


    /**
     * 显示fragment
     * <p/>
     * 如果第二次显示，则替换之前显示的
     *
     * @param frgManager
     * @param frg        需要显示的Frg
     * @param tag
     * @param viewId     容器ID
     * @param enterAnim  进入动画
     * @param exitAnim   退出动画
     */
    public static void showFragmentWithAnim(android.support.v4.app.g frgManager, BaseFragment frg, String tag, int viewId, int enterAnim, int exitAnim) {
        if (frgManager == null) {
            return;
        }

        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (frgManager.g()) {
                return;
            }
        }
        android.support.v4.app.j fmt = frgManager.a();
        // Any positive value selects custom animations, with zero in the other two slots.
        // Otherwise -1 in either argument selects the default set, so (-1, -1) uses the defaults.
        // Zero or other non-positive values leave animations unset.
        if (enterAnim > 0 || exitAnim > 0) {
            fmt.a(enterAnim, 0,
                    0, exitAnim);
        } else if (enterAnim == -1 || exitAnim == -1) {
            fmt.a(ResultCodes.Anim.anim_fragment_in, ResultCodes.Anim.anim_fragment_out, ResultCodes.Anim.anim_fragment_close_in, ResultCodes.Anim.anim_fragment_close_out);
        }
        Fragment oldFrg = frgManager.a(viewId);
        // Unlike showFragment, any existing fragment in the container is always handled here, with
        // no flag to skip it.
        if (oldFrg != null) {
            fmt.b(oldFrg);
        }
        fmt.a(viewId, frg, tag);
        // The tag is also used to name this transaction.
        fmt.a(tag);
        fmt.c();
        frgManager.b();
    }

    /**
     * 显示新Fragment<br/>
     * (对R.id.content放入fragment)
     *
     * @param activity
     * @param fragment
     * @param tag      Fragment标签
     */
    public static void addFragmentToContent(BaseActivity activity, Fragment fragment, String tag) {
        addFragmentToContainer(activity, fragment, tag, android.R.id.content);
    }

    /**
     * 显示新Fragment<br/>
     * (对指定容器放入fragment)
     *
     * @param activity
     * @param fragment
     * @param tag      Fragment标签
     * @param viewId
     */
    public static void addFragmentToContainer(BaseActivity activity, Fragment fragment, String tag, int viewId) {
        if (activity == null) {
            return;
        }
        // Nothing is committed once the activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            android.support.v4.app.g fm = activity.c_();
            android.support.v4.app.j fmt = fm.a();
            fmt.b(viewId, fragment, tag);
            fmt.c();
            fm.b();
        }
    }

    /**
     * 显示新Fragment<br/>
     * (对R.id.content放入fragment)
     *
     * @param manager
     * @param fragment
     * @param tag      Fragment标签
     */
    public static void addFragmentToContent(android.support.v4.app.g manager, Fragment fragment, String tag) {
        addFragmentToContainer(manager, fragment, tag, android.R.id.content);
    }

    /**
     * 显示新Fragment<br/>
     * (对指定容器放入fragment)
     *
     * @param manager
     * @param fragment
     * @param tag      Fragment标签
     * @param viewId
     */
    public static void addFragmentToContainer(android.support.v4.app.g manager, Fragment fragment, String tag, int viewId) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (manager == null) {
            return;
        }
        if (manager.g()) {
            return;
        }
        android.support.v4.app.j ft = manager.a();
        ft.b(viewId, fragment, tag);
        // 已存在界面的话直接替换上去
        ft.c();
    }

    public static void removeFragment(android.support.v4.app.g fm, Fragment fragment) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (fm == null) {
            return;
        }
        if (fm.g()) {
            return;
        }

        // The tag comes from the fragment itself and may be null.
        String tag = fragment.getTag();
        try {
            if (fm.a(tag) != null)
                fm.a(tag, 1);
            // A fragment that is already detached or being removed gets no removal transaction.
            if (fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
            android.support.v4.app.j ft = fm.a();
            ft.a(fragment);
            ft.c();
            fm.b();
        } catch (Exception e) {
            Logger.logException("", e);
            // After any failure the removal transaction is tried once more; a second failure is
            // only logged.
            try {
                android.support.v4.app.j ft = fm.a();
                ft.a(fragment);
                ft.c();
                fm.b();
            } catch (Exception ex) {
                Logger.logException("", ex);
            }
        }
    }

    /**
     * 根据标签移除Fragment
     *
     * @param fm  当前的Fragment管理器
     * @param tag 所要移除的Fragment的标签
     */
    public static void removeFragmentByTag(android.support.v4.app.g fm, String tag) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (fm == null) {
            return;
        }
        // A null or empty tag does nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fm.g()) {
            return;
        }
        //将栈中fragment弹出
        Fragment fragment = fm.a(tag);
        if (fragment != null) {
            try {
                fm.b(tag, 1);
            } catch (Exception e) {
                Logger.logException("", e);
            }
            android.support.v4.app.j ft = fm.a();
            ft.a(fragment);
            ft.c();
            try {
                fm.b();
            } catch (Exception e) {
                Logger.logException("", e);
            }
        }
        // The tag is looked up again after the first pass, and the removal is repeated if a
        // fragment is still there and not detached.
        fragment = fm.a(tag);
        if (fragment != null && !fragment.isDetached()) {
            android.support.v4.app.j ft = fm.a();
            ft.a(fragment);
            ft.c();
            try {
                fm.b();
            } catch (Exception e) {
                Logger.logException("", e);
            }
        }
    }
}
