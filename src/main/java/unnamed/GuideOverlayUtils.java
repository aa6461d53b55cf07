/*
 * Shows a full-screen guide image over a view hierarchy, at most once per guide type, and removes
 * it when tapped. Each type maps to its own drawable and preference key. The key is set to "1"
 * before the image is shown, so the guide will not appear again even if the user never dismisses
 * it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.myd.xiaosan.R;

public class GuideOverlayUtils {
    public interface GuideCallback {
        void onFinished();
    }

    public static void showGuide(ViewGroup root, int type) {
        showGuide(root, type, null);
    }

    public static void showGuide(final ViewGroup root, int type, final GuideCallback callback) {
        // Nothing is shown for a null root, for type 0, or when guides are disabled in AppConfig.
        if (root == null || type == 0 || !AppConfig.getInstance().isGuideEnabled()) {
            return;
        }
        int drawableId = 0;
        // 记录引导是否已显示的存储键
        int keyId = 0;
        if (type == 1) {
            keyId = 10200;
            drawableId = R.drawable.air_guide_table;
        } else if (type == 2) {
            keyId = 10201;
            drawableId = R.drawable.air_guide_newmenu;
        } else if (type == 3) {
            keyId = 10202;
            drawableId = R.drawable.air_guide_longclickmenu;
        }
        String show = PreferenceStore.get(keyId);
        if ("1".equals(show)) {
            //已显示过直接跳过
            return;
        }
        PreferenceStore.put(keyId, "1");
        ImageView contentview = new ImageView(root.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentview.setScaleType(ImageView.ScaleType.FIT_XY);
        contentview.setClickable(true);
        contentview.setImageResource(drawableId);
        // A tap removes the overlay from whichever parent holds it, then notifies the optional
        // callback.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                if (callback != null) {
                    callback.onFinished();
                }

            }
        });
        // When the root has a parent, the overlay is added there as the root's sibling; otherwise
        // it goes inside the root itself.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).addView(contentview, params);
        } else {
            root.addView(contentview, params);
        }
    }
}
