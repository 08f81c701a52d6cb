/*
 * Small working replacement for the rating dialog library (com.codemybrainsout.ratingdialog),
 * which is not served: only what StartActivity calls. A rating at or above the threshold opens
 * the app's store page; a lower one asks for feedback and hands it to the form listener.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class RatingDialog extends Dialog {
    private final Builder builder;
    private final RatingBar ratingBar;
    private final EditText feedback;
    private final Button submit;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle("Rate this app");
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(builder.context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ((LayerDrawable) ratingBar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).setColorFilter(builder.context.getResources().getColor(builder.ratingBarColor), PorterDuff.Mode.SRC_ATOP);
        }
        feedback = new EditText(builder.context);
        feedback.setHint("Tell us what we can do better");
        feedback.setVisibility(View.GONE);
        submit = new Button(builder.context);
        submit.setText("Submit");
        submit.setVisibility(View.GONE);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, wrap);
        layout.addView(feedback);
        layout.addView(submit);
        setContentView(layout);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating >= RatingDialog.this.builder.threshold) {
                    openPlayStore();
                    dismiss();
                } else {
                    feedback.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    feedback.setError("Please write your feedback");
                    return;
                }
                if (RatingDialog.this.builder.formListener != null) {
                    RatingDialog.this.builder.formListener.onFormSubmitted(text);
                }
                dismiss();
            }
        });
    }

    private void openPlayStore() {
        Context context = builder.context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final Context context;
        private float threshold = 1;
        private int ratingBarColor;
        private RatingDialogFormListener formListener;

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
            this.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
