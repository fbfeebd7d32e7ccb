/*
 * Contract used to inject dependencies into the cloud trash fragment.
 */
package app.trash.ui;

import com.solvetia.mobile.transport.trash.CloudTrashFragment;

public interface TrashFragmentInjector {
    void inject(CloudTrashFragment cloudTrashFragment);
}
