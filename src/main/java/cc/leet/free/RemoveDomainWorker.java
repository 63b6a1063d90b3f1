/*
 * Background step of domain removal: deletes the domain named at the confirmed position in the
 * item's domainNames, reloads server state, dismisses the loader and asks the settings fragment to
 * refresh.
 */
package cc.leet.free;

import app.ui.LoaderDialogs;

public class RemoveDomainWorker implements Runnable {
    public final RemoveDomainConfirm confirm;

    public RemoveDomainWorker(RemoveDomainConfirm removeDomainConfirm) {
        this.confirm=removeDomainConfirm;
    }

    @Override
    public void run() {
        ServerController.deleteDomain(MainActivity.instance, confirm.item.domainNames[confirm.position]);
        ServerController.loadState(MainActivity.instance);

        LoaderDialogs.dismissLoader(MainActivity.instance);

        confirm.item.owner.updateUi();
    }
}
