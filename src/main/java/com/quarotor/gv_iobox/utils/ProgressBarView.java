/*
 * Shows a progress bar with a caption in an inflated layout, hidden until onEnable is called. One
 * ObjectAnimator fills the bar from 0 to 100 over 15 seconds, slowing toward the end. onEnable
 * makes the group visible and starts the fill again, while onDisable only hides it.
 */
package com.quarotor.gv_iobox.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotor.gv_iobox.R;

public class ProgressBarView extends FrameLayout {
    private final String TAG = this.getClass().getSimpleName();

    private LinearLayout vg_progress_bar;

    private ProgressBar pb_view;
    private TextView tv_progressbar;
    private ObjectAnimator objectAnimator;

    public ProgressBarView(@NonNull Context context){
        super(context);
        initProgressBarView(context);
    }

    public ProgressBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initProgressBarView(context);
    }

    private void initProgressBarView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true adds the layout's views directly under this FrameLayout, so
        // the lookups below search the inflated tree.
        View view = inflater.inflate(R.layout.progressbar_view, this, true);

        vg_progress_bar = view.findViewById(R.id.vg_progress_bar);
        pb_view  = view.findViewById(R.id.pb_view);
        tv_progressbar = view.findViewById(R.id.tv_progressbar);

        // The animator drives ProgressBar.setProgress through the "progress" property.
        // DecelerateInterpolator front-loads the fill, e.g. the bar reaches 75 at 7.5 seconds.
        objectAnimator = ObjectAnimator.ofInt(pb_view, "progress", 0, 100);
        objectAnimator.setDuration(15000);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();

        //default view is disable
        onDisable();
    }

    public void onEnable(){
        vg_progress_bar.setVisibility(VISIBLE);
        // start() runs the fill from 0 again, so each enable shows a fresh 15-second run.
        objectAnimator.start();
    }

    public void onDisable(){
        // Hiding does not stop the animator, which keeps advancing the hidden bar until it reaches
        // 100.
        vg_progress_bar.setVisibility(GONE);
    }

    public void updateProgressbarText(String text){
        tv_progressbar.setText(text);
    }

    public boolean getProgressbarStatus(){
        // Returns true only for VISIBLE; both GONE and INVISIBLE count as off.
        if(VISIBLE == vg_progress_bar.getVisibility()){
            return true;
        }else{
            return false;
        }
    }
}
