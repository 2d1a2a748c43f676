/*
 * Exercises the participant list and the add-participant forms reached from ActEvents' menu, under
 * Robolectric against CaptureServer. eventsMenu logs in, queues an AttendeeListJob, waits for the
 * cache, then clicks the menu. openList builds the list activity from the intent that click
 * started and keeps its controller, so tests can drive its lifecycle around the camera. rows lays
 * the RecyclerView out on a 1080×20000 screen and reads each row's name. Participants are planted
 * in, or looked up from, CaptureServer.store().people. Additions are checked both there and in the
 * local AttendeeUtils cache.
 */
package com.ixvenix.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixvenix.capture.R;
import com.ixvenix.capture.TestSupport;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.network.IClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CaptureServer;
import standin.Store;

// J16, J17: the participant list and adding a participant, from ActEvents' menu, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ParticipantJobsTest {

    /**
     * Kept so a test can pause, stop, restart and resume the list's activity the way another app
     * in front of it would.
     */
    private ActivityController<BaseActivity> mController;
    /**
     * The list activity built by openList; rows, screen, addDialog and the permission steps all
     * work on it.
     */
    private BaseActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // With camera and read access granted up front, the camera test expects only the write
        // permission to be requested.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A participant that reached the server some other way (the web, another device), with its change number. */
    private static void serverParticipant(long id, String first, String last, long seq) {
        Store.Person p = new Store.Person();
        p.json = new JsonObject();
        p.json.addProperty("ID", id);
        p.json.addProperty("FirstName", first);
        p.json.addProperty("LastName", last);
        // Both created and seq take the change number. Participants planted before the first
        // download use 1, and the one added for the refresh uses 2.
        p.created = p.seq = seq;
        CaptureServer.store().people.put(id, p);
    }

    /**
     * Returns the first person in the map's iteration order whose LastName matches exactly, or
     * null when none does.
     */
    private static Store.Person serverPerson(String lastName) {
        for (Store.Person p : CaptureServer.store().people.values())
            if (lastName.equals(p.json.get("LastName").getAsString()))
                return p;
        return null;
    }

    /** Logs in, fetches the participants as ActAppSetup does, and picks the participant menu of ActEvents. */
    private static ActEvents eventsMenu(String user, String password) throws Exception {
        TestSupport.login("ACME", user, password);
        // Queuing the job directly fetches the participants without building ActAppSetup; the wait
        // for attendee 106 in the cache marks the download as done.
        App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(App.getInstance()));
        TestSupport.waitUntil("participants", () -> AttendeeUtils.getAttendee(106) != null);
        ActEvents events = Robolectric.buildActivity(ActEvents.class).setup().get();
        // The menu click lets ActEvents itself decide whether to open the list, which the operator
        // test relies on.
        shadowOf(events).clickMenuItem(R.id.action_attendee);
        return events;
    }

    private View openList() throws Exception {
        // The intent ActEvents started on the menu click is replayed to build the list activity,
        // and its controller is kept.
        Intent next = shadowOf(eventsMenu("admin", "admin123")).getNextStartedActivity();
        mController = Robolectric.buildActivity(BaseActivity.class, next).setup();
        mActivity = mController.get();
        return screen();
    }

    private View screen() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /** The names the list shows ("Last, First"), laid out on a tall screen. */
    private List<String> rows() {
        RecyclerView list = screen().findViewById(R.id.rclAttendee);
        List<String> rows = new ArrayList<>();
        // A hidden list yields no rows at all, rather than stale ones.
        if (list.getVisibility() != View.VISIBLE)
            return rows;
        // Laying out on a 20000-pixel-tall screen puts every row in view at once, so
        // findViewByPosition can find each one.
        for (int pass = 0; pass < 2; pass++) { // a layout may load the next page; the rows' bindings run next frame
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Every adapter position is read through the layout manager; a row's second child group
        // holds, as its first child, the TextView with "Last, First".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup row = (ViewGroup) list.getLayoutManager().findViewByPosition(i);
            // Starting over after a missing row means the returned list always matches one
            // consistent layout.
            if (row == null) // the rows changed while laid out (a job's result came in): ask again
                return rows();
            rows.add(((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static CharSequence error(View root, int id) {
        return ((EditText) root.findViewById(id)).getError();
    }

    /** Opens the list's add dialog and fills its form. */
    private View addDialog(String first, String last, String email, String badge) {
        shadowOf(mActivity).clickMenuItem(R.id.action_add);
        // The quick form is the MaterialDialog's custom view; the same view is filled, submitted
        // and checked for errors.
        View form = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        type(form, R.id.edtFName, first);
        type(form, R.id.edtLName, last);
        type(form, R.id.edtEmail, email);
        type(form, R.id.edtBadge, badge);
        return form;
    }

    /** The add dialog's "More info": the full form, laid out. */
    private View moreInfo(String first, String last, String email) {
        // The badge is left empty. After "More info" the full form replaces the list in the
        // fragment container, and idling 100 ms lets that change lay out before screen() returns
        // it.
        addDialog(first, last, email, "").findViewById(R.id.txtMoreInfo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen();
    }

    private static MaterialDialog alert(String title) {
        // A dialog is returned only if it is a MaterialDialog, showing, and titled exactly title;
        // otherwise null, so alert also serves as a wait condition.
        MaterialDialog d = ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
        return d != null && d.isShowing() && title.equals(d.getTitleView().getText().toString()) ? d : null;
    }

    /** Picks an entry of the list dialog shown last. */
    private static void choose(int which) {
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // AT_MOST lets the list take only the height its entries need, up to 1920, so the entry at
        // which is laid out and clickable.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 1920);
        items.getLayoutManager().findViewByPosition(which).performClick();
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        try (OutputStream out = new FileOutputStream(file)) {
            // The size of the picture survives JPEG encoding, which is what the photo tests
            // compare after the server serves it back.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static boolean shows(View form, File picture) {
        // The Drawee controller's string form names its image uri; the trailing comma keeps a
        // longer path from matching as a prefix.
        return String.valueOf(((SimpleDraweeView) form.findViewById(R.id.imgProfile)).getController())
                .contains("uri=file://" + picture.getPath() + ",");
    }

    /** Submits the form and returns the photo the server then serves for the new participant. */
    private static Bitmap submitAndFetchPhoto(View form, String lastName) throws Exception {
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil("added", () -> alert("Success") != null);
        // The photo is fetched over the network from IClient.ATTENDEE_PIC plus the server-given ID
        // and ".jpg", so the test checks what the server stored rather than the local file.
        try (InputStream in = new URL(IClient.ATTENDEE_PIC + serverPerson(lastName).json.get("ID").getAsLong() + ".jpg").openStream()) {
            byte[] served = in.readAllBytes();
            return BitmapFactory.decodeByteArray(served, 0, served.length);
        }
    }

    @Test
    public void participantListPagesSearchesAndRefreshes() throws Exception {
        // Ten planted participants plus the six already on the server make the 16 awaited below.
        for (int i = 0; i < 10; i++)
            serverParticipant(110 + i, "Zoe" + i, "Zimmer" + i, 1);
        View root = openList();
        // 16 participants: the first page shows rows 0..9, the next comes when the last row is in view.
        TestSupport.waitUntil("both pages", () -> rows().size() == 16);
        assertEquals(Arrays.asList("Diaz, Carla", "Lee, Ann", "Ng, Bo", "Okafor, Femi", "Patel, Dev", "Stone, Eve"),
                rows().subList(0, 6));
        // Rows are ordered by last name, so "Zimmer9" comes last, at index 15.
        assertEquals("Zimmer9, Zoe9", rows().get(15));

        SearchView search = root.findViewById(R.id.searchView);
        // "OKA" matching "Okafor" shows the search ignores case; passing false sets the query
        // without submitting it, and clearing it restores all 16 rows.
        search.setQuery("OKA", false);
        assertEquals(Collections.singletonList("Okafor, Femi"), rows());
        search.setQuery("", false);
        assertEquals(16, rows().size());

        // A participant added elsewhere comes with the AttendeeListJob that a (re)login queues, and the list shows it.
        serverParticipant(130, "Abe", "Aalto", 2);
        TestSupport.login("ACME", "admin", "admin123");
        TestSupport.waitUntil("refreshed list", () -> rows().contains("Aalto, Abe"));
    }

    @Test
    public void operatorIsRefusedTheList() throws Exception {
        ActEvents events = eventsMenu("operator", "operator123");
        // The operator stays on ActEvents: no activity starts, and a toast says why.
        assertNull(shadowOf(events).getNextStartedActivity());
        assertEquals("Only Administrators have access to this function.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addParticipantFromTheQuickDialog() throws Exception {
        openList();
        // A last name of a single space is refused like an empty one.
        View form = addDialog("", " ", "", "");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("First Name Required", error(form, R.id.edtFName));
        assertEquals("Last Name Required", error(form, R.id.edtLName));
        assertEquals("Email Address Required", error(form, R.id.edtEmail));

        type(form, R.id.edtFName, "Gil");
        type(form, R.id.edtLName, "Brown");
        type(form, R.id.edtEmail, "gil@example.org");
        type(form, R.id.edtBadge, "G-7");
        type(form, R.id.edtCom, "Hooli");
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil("added", () -> "Participant added successfully!".equals(ShadowToast.getTextOfLatestToast()));
        Store.Person p = serverPerson("Brown");
        assertEquals("Hooli", p.json.get("company").getAsString());
        assertEquals("G-7", AttendeeUtils.getAttendee(p.json.get("ID").getAsLong()).getBadgeID());
        assertEquals("Brown, Gil", rows().get(0));
        // Seven people means the six seeded ones plus Gil, with no extra added by the refused
        // submit.
        assertEquals(7, CaptureServer.store().people.size()); // the refused submit sent nothing
    }

    @Test
    public void duplicateBadgeIsRefusedAndNoBadgeGetsTheServersOne() throws Exception {
        openList();
        View form = addDialog("Ida", "Ray", "ida@example.org", "0123"); // Ann Lee's badge
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil("refusal", () -> alert("Error") != null);
        assertEquals("Badge ID already exists", alert("Error").getContentView().getText().toString());
        // The refused badge leaves the server at six people.
        assertEquals(6, CaptureServer.store().people.size());

        alert("Error").dismiss();
        type(form, R.id.edtBadge, "");
        form.findViewById(R.id.btnSubmit).performClick();
        // With the badge cleared, the server supplies one; the wait also needs attendee 107 in the
        // local cache.
        TestSupport.waitUntil("added", () -> serverPerson("Ray") != null && AttendeeUtils.getAttendee(107) != null);
        // The cached badge has to equal the one the server assigned.
        assertEquals(serverPerson("Ray").json.get("BadgeID").getAsString(), AttendeeUtils.getAttendee(107).getBadgeID());
        assertTrue(rows().contains("Ray, Ida"));
    }

    @Test
    public void moreInfoFormSendsAddressStateAndCameraPhoto() throws Exception {
        openList();
        View form = moreInfo("Hana", "Kim", "hana@example.org");
        assertEquals("Kim", ((EditText) form.findViewById(R.id.edtLName)).getText().toString());
        type(form, R.id.edtAddr1, "2 Side St");
        type(form, R.id.edtCity, "Springfield");
        ((Spinner) form.findViewById(R.id.spState)).setSelection(14, false); // Robolectric's one-argument form reports no row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the spinner reports it when laid out
        type(form, R.id.edtPhone, "555-0199");
        type(form, R.id.edtExternal, "EX-42");
        // Clearing the email checks that the full form validates like the quick one before
        // anything is sent.
        type(form, R.id.edtEmail, "");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Email Address Required", error(form, R.id.edtEmail));
        type(form, R.id.edtEmail, "hana@example.org");

        // As on a device, the public picture folder lies in the external storage that FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        form.findViewById(R.id.imgProfile).performClick();
        choose(0); // Take Photo
        // Camera and reading were granted before; writing the picture into the public folder is asked for, and granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(mActivity).getLastRequestedPermission();
        // Exactly one permission is requested, the write one.
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting it and then answering with the request's own code replays what the system would
        // do, after which the camera intent is started.
        mActivity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        mController.pause().stop(); // the camera app covers the form
        // The camera app writes its picture where the given Uri points (FileProvider's external_files root).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri path minus "/external_files/" maps back to a file under external storage; a
        // 40×30 JPEG written there plays the camera's picture.
        File taken = new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files/", ""));
        writePicture(taken, 40, 30);
        // Restart, then the result, then resume: the activity receives the camera's result while
        // started but not yet resumed, as it would when returning from another app.
        mController.restart();
        shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK, null);
        mController.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shows(form, taken));

        Bitmap photo = submitAndFetchPhoto(form, "Kim");
        // Width 40 shows the camera picture itself was uploaded and served back.
        assertEquals(40, photo.getWidth());
        JsonObject sent = serverPerson("Kim").json;
        assertEquals("2 Side St", sent.get("Address1").getAsString());
        assertEquals("IL", sent.get("state").getAsString()); // the form keeps what was entered before the camera
        assertEquals("EX-42", sent.get("ExternalID").getAsString());
        assertEquals("555-0199", sent.get("phone").getAsString());

        alert("Success").getActionButton(DialogAction.POSITIVE).performClick(); // back to the list, which shows her
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows().contains("Kim, Hana"));
    }

    @Test
    public void galleryPictureIsShownAndSent() throws Exception {
        openList();
        View form = moreInfo("Ole", "Berg", "ole@example.org");
        // The edit icon opens the same picture chooser as tapping the photo, where entry 1 is the
        // gallery.
        form.findViewById(R.id.imageEdit).performClick();
        choose(1); // Choose from Gallery
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery hands back a media Uri; the media store knows the picture's file.
        ContentValues entry = new ContentValues();
        entry.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        // Inserting a media row yields the Uri the gallery would hand back. Its DATA column gives
        // the file path the picture is written to, after creating the parent folders.
        Uri media = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        Cursor file = mActivity.getContentResolver().query(media, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        file.moveToFirst();
        File picture = new File(file.getString(0));
        picture.getParentFile().mkdirs();
        writePicture(picture, 20, 20);
        // Here the result arrives while the activity is resumed, with the media Uri as the
        // intent's data.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(media));
        assertTrue(shows(form, picture));

        // Height 20 tells this gallery picture apart from the 40×30 camera one.
        assertEquals(20, submitAndFetchPhoto(form, "Berg").getHeight());
    }
}
