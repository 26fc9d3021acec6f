/*
 * Switches a screen among three exclusive states (loading, error and content) by setting the
 * visibility of three views with fixed ids and starting or stopping the frame animation on the
 * loading image. Two showOneView overloads do the same work, one finding views in a View tree and
 * one in an Activity; the Activity form also wires a back button in the error state. The Activity
 * wrappers pass 0 for loading, 1 for error and 2 for content. The Ajax argument supplies the error
 * text and the retry action: retry shows the loading view and calls send again, and leaving the
 * loading state afterwards is up to whoever handles that request's result.
 */
package cn.calnotra.activitys.teleconference;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.fxtone.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.util.NetWorkUtils;

public class ViewChooseTool {
    // view_id: 0 加载中, 1 错误, 2 内容
    public static void showOneView(final View viewFragment, int view_id, final Ajax ajax) {
        final View view_load = viewFragment.findViewById(R.id.global_loading);
        final View view_error = viewFragment.findViewById(R.id.global_error);
        final View view_container = viewFragment.findViewById(R.id.global_container);
        View view = viewFragment.findViewById(R.id.globalLoading_iv);
        AnimationDrawable ad = (AnimationDrawable) view.getBackground();

        switch (view_id) {
        case 2:

            view_load.setVisibility(View.GONE);
            view_error.setVisibility(View.GONE);
            view_container.setVisibility(View.VISIBLE);

            ad.stop();
            break;
        case 1:

            // The animation is stopped whenever loading is left, so it does not keep running
            // behind the error or content view.
            ad.stop();
            view_load.setVisibility(View.GONE);
            view_container.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);

            TextView tv_error = (TextView) viewFragment.findViewById(R.id.global_tv_error);

            // With a null ajax the error text is left as it was and the retry button does nothing;
            // the network check comes first, so an offline device shows the fixed offline message
            // even when the parser holds a server error.
            if (ajax != null) {
                if (!NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
                    tv_error.setText("当前网络无法连接");
                } else {
                    tv_error.setText(ajax.getParser().getErrMsg());
                }

            }

            Button btn = (Button) view_error.findViewById(R.id.global_button_error);

            // Each call replaces the listener, so the button always retries the ajax from the
            // latest error call.
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ajax != null) {
                        view_load.setVisibility(View.VISIBLE);
                        view_container.setVisibility(View.GONE);
                        view_error.setVisibility(View.GONE);
                        ajax.send();
                    }
                }
            });

            break;
        case 0:
            view_load.setVisibility(View.VISIBLE);
            ad.start();
            // Setting one-shot to false keeps the frames looping for as long as loading is shown.
            ad.setOneShot(false);
            view_error.setVisibility(View.GONE);
            view_container.setVisibility(View.GONE);

            break;

        default:
            break;
        }

    }

    public static void showLoadingView(final Activity act, final Ajax ajax) {
        showOneView(act, 0, ajax);
    }

    public static void showErrorView(final Activity act, final Ajax ajax) {
        showOneView(act, 1, ajax);
    }

    public static void showContainerView(final Activity act, final Ajax ajax) {
        showOneView(act, 2, ajax);
    }

    /**
     * Same states as the View overload, but the network check uses the Activity as context and the
     * error state also needs global_btn_back in the layout.
     */
    public static void showOneView(final Activity act, int view_id, final Ajax ajax) {
        final View view_load = act.findViewById(R.id.global_loading);
        final View view_error = act.findViewById(R.id.global_error);
        final View view_container = act.findViewById(R.id.global_container);
        View view = act.findViewById(R.id.globalLoading_iv);
        AnimationDrawable ad = (AnimationDrawable) view.getBackground();

        switch (view_id) {
        case 2:

            view_load.setVisibility(View.GONE);
            view_error.setVisibility(View.GONE);
            view_container.setVisibility(View.VISIBLE);

            ad.stop();
            break;
        case 1:

            ad.stop();
            view_load.setVisibility(View.GONE);
            view_container.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);

            TextView tv_error = (TextView) act.findViewById(R.id.global_tv_error);

            if (ajax != null) {
                if (!NetWorkUtils.isAvailable(act)) {
                    tv_error.setText("当前网络无法连接");
                } else {
                    tv_error.setText(ajax.getParser().getErrMsg());
                }

            }

            View btn_back = act.findViewById(R.id.global_btn_back);
            // The back button only forwards taps to onBackPressed, whether or not an ajax was
            // given.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.onBackPressed();
                }
            });

            Button btn = (Button) view_error.findViewById(R.id.global_button_error);

            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ajax != null) {
                        view_load.setVisibility(View.VISIBLE);
                        view_container.setVisibility(View.GONE);
                        view_error.setVisibility(View.GONE);
                        ajax.send();
                    }
                }
            });

            break;
        case 0:
            view_load.setVisibility(View.VISIBLE);
            ad.start();
            ad.setOneShot(false);
            view_error.setVisibility(View.GONE);
            view_container.setVisibility(View.GONE);

            break;

        default:
            break;
        }

    }
}
