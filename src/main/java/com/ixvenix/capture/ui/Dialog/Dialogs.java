/*
 * Builds a confirmation popup with the Material Dialogs library: the dialog is shown first, then
 * its texts and picture are filled from the attendee looked up by id and from the caller's event
 * name, message and date.
 */
package com.ixvenix.capture.ui.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvenix.capture.R;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;

import java.util.Date;

public class Dialogs {

    /**
     * Shows a captured attendance: the attendee's name, email and picture, the event name and the
     * scan time. Not cancelable; OK closes it.
     */
    public static void confirmationDialog(Context context, long attendeeId, String eventName, String msg, Date date) {
        // show() displays the dialog at once; false leaves the custom view unwrapped by a scroll
        // view.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_confirmation, false)
                .cancelable(false)
                .show();
        // When getCustomView returns null, nothing is filled in and the dialog stays open with the
        // layout's default content.
        View view = materialDialog.getCustomView();
        if (view != null) {
            TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
            TextView txtAttendeeName = (TextView) view.findViewById(R.id.txtAttendeeName);
            TextView txtAttendeeEmail = (TextView) view.findViewById(R.id.txtAttendeeEmail);
            TextView txtEventName = (TextView) view.findViewById(R.id.txtEventName);
            TextView txtInTime = (TextView) view.findViewById(R.id.txtInTime);
            SimpleDraweeView imgAttendee = (SimpleDraweeView) view.findViewById(R.id.imgAttendee);
            Button btnOk = (Button) view.findViewById(R.id.btnOk);
            // The looked-up attendee is used without a null check, so attendeeId must refer to an
            // existing attendee.
            Attendee attendee = AttendeeUtils.getAttendee(attendeeId);
            txtMsg.setText(msg);
            txtAttendeeName.setText(attendee.getFname() + " " + attendee.getLname());
            txtAttendeeEmail.setText(TextHelper.isEmpty(attendee.getEmailAddress()) ? "-" : attendee.getEmailAddress());
            txtEventName.setText(eventName);
            // Only the time of day from date is shown, in DtTmUtils.time12hrFormat.
            txtInTime.setText(DtTmUtils.time12hrFormat.format(date));
            // The URL is IClient.ATTENDEE_PIC, then the id and .jpg; for id 42 it ends in 42.jpg.
            // Fresco loads it in the background.
            imgAttendee.setImageURI(IClient.ATTENDEE_PIC + attendee.getId() + ".jpg");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                }
            });
        }
    }
}
