/*
 * Builds a titled dialog by inflating a shared frame layout and adding a caller-chosen content
 * layout to its content container. The window is sized as a fraction of the display. Subclasses
 * call this constructor and then reach the inflated views through getDialogView(). When blocking
 * is true, neither an outside touch nor the close button dismisses the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.leet.free.R;

public class BaseDialog extends Dialog {

    public Activity hostActivity;
    public View dialogView;


    public BaseDialog(final Activity activity, final int layoutId, final String title, final double sizeFraction, final boolean blocking) {
        super(activity);

        this.hostActivity = activity;

        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);

        ((TextView) dialogView.findViewById(R.id.title)).setText(title);

        View contentView = LayoutInflater.from(activity).inflate(layoutId, null);

        ((LinearLayout) dialogView.findViewById(R.id.contentView)).addView(contentView);

        this.setContentView(dialogView);

	    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Example: a 1080x1920 display with sizeFraction 0.9 gives a 972x1728 window, and the int
        // cast drops any fraction of a pixel.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // the same fraction is applied to both width and height
        this.getWindow().setLayout((int) (displayMetrics.widthPixels * sizeFraction), (int) (displayMetrics.heightPixels * sizeFraction));
        this.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        this.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
	    
      setCanceledOnTouchOutside(!blocking);
      
      ((ImageView) dialogView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {
		       // A blocking dialog ignores the close button, so only code can dismiss it unless a
		       // subclass replaces this listener.
		       if (!blocking) {
		          BaseDialog.this.dismiss();
		       }
    	   }});

    }

	public View getDialogView() {
	   return dialogView;
	}



}
