/*
 * Binds the dialog_create_task_options layout, in which three option areas are each bound through
 * a nested ItemCreateTaskOptionBinding. inflate performs the id lookups itself and no bind method
 * exists, so a binding is built only from a fresh inflation or by calling the constructor
 * directly. Lookups run in a fixed order, and the first missing id ends them with a
 * NullPointerException that names it. rootLayout and scrollLayout are not looked up; both point to
 * the root view.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogCreateTaskOptionsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clipboardContainer;

    @NonNull
    public final View clipboardLine;

    @NonNull
    public final ImageView clipboardTaskIcon;

    @NonNull
    public final TextView clipboardTaskName;

    @NonNull
    public final TextView clipboardTaskSize;

    @NonNull
    public final TextView clipboardTitle;

    @NonNull
    public final ItemCreateTaskOptionBinding cloudDownload;

    @NonNull
    public final ItemCreateTaskOptionBinding zenvaDex;

    @NonNull
    public final TextView dialogLegend;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final ItemCreateTaskOptionBinding generalDownload;

    /**
     * rootLayout and scrollLayout both receive rootView in the constructor, so all three fields
     * name one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout scrollLayout;

    /**
     * Takes twelve arguments. The three option areas arrive as already-built
     * ItemCreateTaskOptionBinding objects in the order cloudDownload, zenvaDex, generalDownload,
     * matching the fields.
     */
    public DialogCreateTaskOptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clipboardContainer, @NonNull View clipboardLine,
            @NonNull ImageView clipboardTaskIcon, @NonNull TextView clipboardTaskName,
            @NonNull TextView clipboardTaskSize, @NonNull TextView clipboardTitle,
            @NonNull ItemCreateTaskOptionBinding cloudDownload, @NonNull ItemCreateTaskOptionBinding zenvaDex,
            @NonNull TextView dialogLegend, @NonNull TextView dialogTitle,
            @NonNull ItemCreateTaskOptionBinding generalDownload) {
        this.rootView = rootView;
        this.clipboardContainer = clipboardContainer;
        this.clipboardLine = clipboardLine;
        this.clipboardTaskIcon = clipboardTaskIcon;
        this.clipboardTaskName = clipboardTaskName;
        this.clipboardTaskSize = clipboardTaskSize;
        this.clipboardTitle = clipboardTitle;
        this.cloudDownload = cloudDownload;
        this.zenvaDex = zenvaDex;
        this.dialogLegend = dialogLegend;
        this.dialogTitle = dialogTitle;
        this.generalDownload = generalDownload;
        // These two assignments alias the root instead of separate children, so, for example,
        // changing padding through scrollLayout changes the root itself.
        this.rootLayout = rootView;
        this.scrollLayout = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCreateTaskOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated tree has no parent, and after the checks below it is returned inside the
        // binding still detached.
        View rootView = inflater.inflate(R.layout.dialog_create_task_options, null, false);
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        missingId: {
            // The clipboard views are checked first, so a layout lacking clipboard_container fails
            // before any nested binding is created.
            id = R.id.clipboard_container;
            ConstraintLayout clipboardContainer = ViewBindings.findChildViewById(rootView, id);
            if (clipboardContainer == null) {
                break missingId;
            }

            id = R.id.clipboard_line;
            View clipboardLine = ViewBindings.findChildViewById(rootView, id);
            if (clipboardLine == null) {
                break missingId;
            }

            id = R.id.clipboard_task_icon;
            ImageView clipboardTaskIcon = ViewBindings.findChildViewById(rootView, id);
            if (clipboardTaskIcon == null) {
                break missingId;
            }

            id = R.id.clipboard_task_name;
            TextView clipboardTaskName = ViewBindings.findChildViewById(rootView, id);
            if (clipboardTaskName == null) {
                break missingId;
            }

            id = R.id.clipboard_task_size;
            TextView clipboardTaskSize = ViewBindings.findChildViewById(rootView, id);
            if (clipboardTaskSize == null) {
                break missingId;
            }

            id = R.id.clipboard_title;
            TextView clipboardTitle = ViewBindings.findChildViewById(rootView, id);
            if (clipboardTitle == null) {
                break missingId;
            }

            id = R.id.cloud_download;
            // The option area is found as a plain View and passed to
            // ItemCreateTaskOptionBinding.bind, which binds its children. An exception thrown from
            // that call leaves inflate directly, without the id message below.
            View cloudDownload = ViewBindings.findChildViewById(rootView, id);
            if (cloudDownload == null) {
                break missingId;
            }
            ItemCreateTaskOptionBinding bindingCloudDownload = ItemCreateTaskOptionBinding.bind(cloudDownload);

            // The cloud_save id supplies the view that is stored as zenvaDex.
            id = R.id.cloud_save;
            View zenvaDex = ViewBindings.findChildViewById(rootView, id);
            if (zenvaDex == null) {
                break missingId;
            }
            ItemCreateTaskOptionBinding bindingZenvaDex = ItemCreateTaskOptionBinding.bind(zenvaDex);

            id = R.id.dialog_legend;
            TextView dialogLegend = ViewBindings.findChildViewById(rootView, id);
            if (dialogLegend == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.general_download;
            View generalDownload = ViewBindings.findChildViewById(rootView, id);
            if (generalDownload == null) {
                break missingId;
            }
            ItemCreateTaskOptionBinding bindingGeneralDownload = ItemCreateTaskOptionBinding.bind(generalDownload);

            // The root must be a ConstraintLayout or the cast throws ClassCastException, and the
            // nested bindings, not the raw option views, are what get stored.
            return new DialogCreateTaskOptionsBinding((ConstraintLayout) rootView, clipboardContainer,
                    clipboardLine, clipboardTaskIcon, clipboardTaskName, clipboardTaskSize, clipboardTitle,
                    bindingCloudDownload, bindingZenvaDex, dialogLegend, dialogTitle, bindingGeneralDownload);
        }
        // This is reached only via a break. For example, when general_download is absent after all
        // earlier lookups succeeded, id holds general_download and getResourceName turns it into
        // the full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
