/*
 * Adds, shows, replaces and removes support fragments, either in a given container or in
 * android.R.id.content. Most show calls end in one of three paths. showFragment hides the current
 * fragment and adds the new one without a back-stack entry. showFragmentWithAnim does the same
 * with animations and a back-stack entry named by the tag. addFragmentToContainer replaces
 * whatever the container holds. Each path returns without change when its manager or activity is
 * null or destroyed, and commits allowing state loss. Most then run pending transactions, so the
 * change is in place when the method returns.
 */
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
        if (frg != null) {
            android.support.v4.app.FragmentManager fm = frg.getFragmentManagerCompat();
            // Detach keeps the fragment in its own manager but tears down its view; the commit is
            // queued, not run now, and a null fragment is ignored.
            fm.beginTransaction().detach(frg).commitAllowingStateLoss();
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
        // Passes true, so the fragment now in viewId is hidden and becomes the new one's target;
        // nothing is removed and no back-stack entry is made.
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
        // Passes false, so the new fragment is added over the current one in viewId, which stays
        // visible and is not set as target.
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
    public static void showFragment(android.support.v4.app.FragmentManager frgManager, Fragment frg, String tag, int viewId, boolean caninlyAnotherFragment) {
        if (frgManager == null) {
            return;
        }
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (frgManager.isDestroyed()) {
                return;
            }
        }
        android.support.v4.app.FragmentTransaction fmt = frgManager.beginTransaction();
        Fragment oldFrg = frgManager.findFragmentById(viewId);
        // Only the fragment found for viewId is hidden, and setTargetFragment with code 803 lets
        // the new fragment reach it through getTargetFragment.
        if (oldFrg != null && caninlyAnotherFragment) {
            fmt.hide(oldFrg);
            frg.setTargetFragment(oldFrg, 803);
        }
        fmt.add(viewId, frg, tag);
        fmt.commitAllowingStateLoss();
        // Runs the commit now, so findFragmentById and findFragmentByTag see the new fragment as
        // soon as this returns.
        frgManager.executePendingTransactions();
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param activity
     * @param fragment
     */
    public static void setContentFragment(BaseActivity activity, BaseFragment fragment) {
        // Every setContentFragment form passes -1 for both animations, which picks the default
        // fragment animations and adds a back-stack entry under the tag.
        showFragmentWithAnim(activity.getSupportFragmentManager(), fragment, fragment.tag, android.R.id.content, -1, -1);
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
        // Uses the manager that holds the parent fragment, not its child manager, so the new
        // fragment opens beside the parent over the whole content view.
        showFragmentWithAnim(parentFragment.getFragmentManager(), fragment, fragment.tag, android.R.id.content, -1, -1);
    }

    /**
     * 显示fragment(View使用R.id.content)
     *
     * @param manager
     * @param fragment
     * @param tag      Fragment标签
     */
    public static void setContentFragment(android.support.v4.app.FragmentManager manager, BaseFragment fragment, String tag) {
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
    public static void showFragmentWithAnim(android.support.v4.app.FragmentManager frgManager, Fragment frg, String tag, int viewId, int enterAnim, int exitAnim) {
        if (frgManager == null) {
            return;
        }

        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (frgManager.isDestroyed()) {
                return;
            }
        }
        android.support.v4.app.FragmentTransaction fmt = frgManager.beginTransaction();
        // Chooses animations. With any positive id, such as (R.anim.a, 0), enterAnim plays on add
        // and exitAnim on pop, with none for the hidden fragment. A -1 with no positive id uses
        // the default set of four. (0, 0) sets no custom animations.
        if (enterAnim > 0 || exitAnim > 0) {
            fmt.setCustomAnimations(enterAnim, 0,
                    0, exitAnim);
        } else if (enterAnim == -1 || exitAnim == -1) {
            fmt.setCustomAnimations(ResultCodes.Anim.anim_fragment_in, ResultCodes.Anim.anim_fragment_out, ResultCodes.Anim.anim_fragment_close_in, ResultCodes.Anim.anim_fragment_close_out);
        }
        Fragment oldFrg = frgManager.findFragmentById(viewId);
        if (oldFrg != null) {
            fmt.hide(oldFrg);
        }
        fmt.add(viewId, frg, tag);
        // The back-stack entry is named by the tag, which is what removeFragment and
        // removeFragmentByTag later pop by.
        fmt.addToBackStack(tag);
        fmt.commitAllowingStateLoss();
        frgManager.executePendingTransactions();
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
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fmt = fm.beginTransaction();
            // Replace removes every fragment in viewId before adding, and no back-stack entry is
            // made, so Back does not bring the old one back.
            fmt.replace(viewId, fragment, tag);
            fmt.commitAllowingStateLoss();
            fm.executePendingTransactions();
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
    public static void addFragmentToContent(android.support.v4.app.FragmentManager manager, Fragment fragment, String tag) {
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
    public static void addFragmentToContainer(android.support.v4.app.FragmentManager manager, Fragment fragment, String tag, int viewId) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        // Unlike the activity overload, the commit is not run now, so the new fragment may not be
        // found until the queue runs.
        android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
        ft.replace(viewId, fragment, tag);
        // 已存在界面的话直接替换上去
        ft.commitAllowingStateLoss();
    }

    public static void removeFragment(android.support.v4.app.FragmentManager fm, Fragment fragment) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (fm == null) {
            return;
        }
        if (fm.isDestroyed()) {
            return;
        }

        String tag = fragment.getTag();
        try {
            // Pops back to and including the entry named by the fragment's tag (flag 1 is
            // inclusive); popBackStack only queues the pop, which runs with the next
            // executePendingTransactions.
            if (fm.findFragmentByTag(tag) != null)
                fm.popBackStack(tag, 1);
            // If the fragment is already leaving, the queued pop is left to finish it and no
            // remove is added.
            if (fragment.isDetached() || fragment.isRemoving()) {
                return;
            }
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
            Logger.logException("", e);
            try {
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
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
    public static void removeFragmentByTag(android.support.v4.app.FragmentManager fm, String tag) {
        //防止去activity切换时可能会存在Fragment: Activity has been destroyed否则在恢复时交易为释放此获得将在恢复操作中发生异常
        if (fm == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fm.isDestroyed()) {
            return;
        }
        //将栈中fragment弹出
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            try {
                // Pops at once, inclusive of the entry named by the tag, before the explicit
                // remove; a failing pop is logged and the remove still follows.
                fm.popBackStackImmediate(tag, 1);
            } catch (Exception e) {
                Logger.logException("", e);
            }
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            try {
                fm.executePendingTransactions();
            } catch (Exception e) {
                Logger.logException("", e);
            }
        }
        // Looks up the tag again, and a fragment still found and not detached is removed too, such
        // as a second fragment sharing the tag.
        fragment = fm.findFragmentByTag(tag);
        if (fragment != null && !fragment.isDetached()) {
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            try {
                fm.executePendingTransactions();
            } catch (Exception e) {
                Logger.logException("", e);
            }
        }
    }

    /**
     * 打开新页面：放入R.id.content并加入回退栈
     */
    public static void startFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag) {
        // Uses the default animations and a back-stack entry, in the whole content view.
        showFragmentWithAnim(fm, frg, tag, android.R.id.content, -1, -1);
    }

    public static void startFragment(BaseActivity2 host, BaseFragment frg) {
        startFragment(host.getFragmentManagerCompat(), frg, frg.tag);
    }

    public static void startFragment(BaseActivity2 host, BaseFragment frg, String tag) {
        startFragment(host.getFragmentManagerCompat(), frg, tag);
    }

    public static void startFragment(BaseActivity2 host, BaseFragment frg, int viewId) {
        // Same as startFragment above, but in viewId instead of the content view.
        showFragmentWithAnim(host.getFragmentManagerCompat(), frg, frg.tag, viewId, -1, -1);
    }

    /**
     * Goes to showFragment, so unlike the other startFragment forms it adds no animation and no
     * back-stack entry.
     */
    public static void startFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag, int viewId, boolean caninlyAnotherFragment) {
        showFragment(fm, frg, tag, viewId, caninlyAnotherFragment);
    }

    public static void showFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag) {
        startFragment(fm, frg, tag);
    }

    public static void showFragment(BaseActivity2 host, BaseFragment frg) {
        // Same path as setContentFragment: default animations, content view, back stack.
        setContentFragment(host, frg);
    }

    public static void showFragment(BaseActivity2 host, BaseFragment frg, int viewId) {
        // Goes to replaceFragment, which hides the current fragment in viewId and adds no
        // back-stack entry.
        replaceFragment(host, frg, viewId);
    }

    public static void show(BaseActivity2 host, BaseFragment frg) {
        setContentFragment(host, frg);
    }

    public static void showInContainer(BaseActivity2 host, BaseFragment frg, int viewId) {
        replaceFragment(host, frg, viewId);
    }

    public static void addFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag, int viewId, boolean caninlyAnotherFragment) {
        showFragment(fm, frg, tag, viewId, caninlyAnotherFragment);
    }

    public static void addFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag, int viewId) {
        // The four-argument form replaces the container's contents through addFragmentToContainer,
        // while the five- and six-argument forms add on top.
        addFragmentToContainer(fm, frg, tag, viewId);
    }

    public static void addFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag, int viewId, int enterAnim, int exitAnim) {
        showFragmentWithAnim(fm, frg, tag, viewId, enterAnim, exitAnim);
    }

    public static void attachFragment(android.support.v4.app.FragmentManager fm, Fragment frg, String tag, int viewId) {
        // Same as the four-argument addFragment: a replace in viewId whose commit is not run now.
        addFragmentToContainer(fm, frg, tag, viewId);
    }
}
