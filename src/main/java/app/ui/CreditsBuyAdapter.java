/*
 * Renders one button per credit package, and a tap passes the product id to AppBridge.showDialog
 * with a completion callback. The callback shows a loader and calls ServerController.loadState. It
 * then, on the UI thread, closes the purchase dialog, shows a "Completed" dialog, refreshes the
 * credit display and dismisses the loader. The callback reaches the activity through
 * MainActivity.instance, not through this adapter's activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import cc.leet.free.MainActivity;
import cc.leet.free.R;
import cc.leet.free.ServerController;
import cc.leet.free.ServerHomeSetup;

import java.util.ArrayList;

public class CreditsBuyAdapter extends ArrayAdapter<CreditPackage> {
   
   public ArrayList<CreditPackage> items;
   public Activity activity;
   public final BaseDialog buyDialog;

   public CreditsBuyAdapter(Activity activity, ArrayList<CreditPackage> items, BaseDialog buyDialog) {
	  
      super(activity, -1, items);
      this.activity = activity;
      this.items = items;
	  this.buyDialog = buyDialog;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // A new row is inflated on every call, and convertView is not reused.
      View rowView = inflater.inflate(R.layout.credits_buy_row, parent, false);            
      Button button = (Button) rowView.findViewById(R.id.button);
      button.setText(items.get(position).getCredits() + " credits for $" + items.get(position).getPrice());
      
      // Kept in a final local so the anonymous click listener can capture this row's package.
      final CreditPackage creditPackage = items.get(position);
      
      
      button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
		  AppBridge.showDialog(CreditsBuyAdapter.this.activity, creditPackage.getProductId(), new Runnable() {
			public void run() {
			  LoaderDialogs.showLoader(MainActivity.instance);
			  ServerController.loadState(MainActivity.instance);
			  
			  // Dialog and view changes are posted with runOnUiThread, and the loader is dismissed
			  // last, after the credit display is updated.
			  MainActivity.instance.runOnUiThread(new Runnable() {
			  public void run() {
					  buyDialog.dismiss();
					  BaseDialog completedDialog = new BaseDialog(MainActivity.instance, R.layout.credits_buy_completed, "Completed", 0.4, false);
					  completedDialog.show();
					  ServerHomeSetup.updateCredits();
					  LoaderDialogs.dismissLoader(MainActivity.instance);
				  } });
		  }});
		  
		  
      } });

      
      
      return rowView;
   }
}
