/*
 * Runs when the user confirms a domain removal: it shows the loader, then starts
 * RemoveDomainWorker on a new thread, carrying the item and the row position.
 */
package cc.leet.free;

import app.ui.LoaderDialogs;

public class RemoveDomainConfirm implements Runnable {
    public final CustomDomainItem item;
    public final int position;

    public RemoveDomainConfirm(CustomDomainItem customDomainItem, int position) {
        this.item=customDomainItem;
        this.position=position;
    }

    @Override
    public void run() {
        LoaderDialogs.showLoader(MainActivity.instance);

        new Thread(new RemoveDomainWorker(this)).start();
    }
}
