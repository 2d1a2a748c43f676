/*
 * Runs an Android screen for adding a participant: it collects typed details, a state from a
 * spinner and an optional profile photo, then queues a background job that submits them. onCreate
 * may read a prefilled attendee from JSON arguments, onStart binds it and fills the state spinner,
 * and onResume sets up the toolbar and the photo buttons. A photo comes from the camera or the
 * gallery after a permission check, and onActivityResult records its file path. Submitting
 * validates the form, builds an Attendee with the photo as Base64 JPEG and posts an
 * AddAttendeeJob. The job's outcome comes back as an AddAttendeeEventBus event, and a successful
 * LoginEvent resubmits the form; these events reach this fragment only between onStart and onStop.
 */
package com.ixvenix.capture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.luseen.simplepermission.permissions.MultiplePermissionCallback;
import com.luseen.simplepermission.permissions.Permission;
import com.luseen.simplepermission.permissions.PermissionUtils;
import com.luseen.simplepermission.permissions.SinglePermissionCallback;
import com.ixvenix.capture.EventBus.AddAttendeeEventBus;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragAddAttendeeBinding;
import com.ixvenix.capture.job.AddAttendeeJob;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.State;
import com.ixvenix.capture.utils.JsonParseState;
import com.ixvenix.capture.utils.TextHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragAddAttendee extends BaseFrag {

    /**
     * Request codes that tell onActivityResult whether a result came from the camera or from the
     * gallery picker.
     */
    private static final int REQ_CAMARA = 2;
    private static final int REQ_GALLERY = 3;

    /**
     * Bundle key shared by buildArgs, which writes the attendee JSON, and onCreate, which reads it
     * back.
     */
    private static final String KEY_ATTENDEE = "attendee";
    private FragAddAttendeeBinding mBinding;
    /**
     * Absolute file path of the chosen photo; it stays null until a camera or gallery result
     * arrives and is read by updateViews and addAttendee.
     */
    private String mImageLocalPath;
    /**
     * True when the photo came from the camera, which is the only case in which addAttendee
     * applies the EXIF rotation.
     */
    private boolean mIsCameraImage;
    private Attendee mAttendee;
    private State mSelectedState;
    /**
     * Last spinner position, reapplied in onStart so the choice survives the view being started
     * again; it starts at 0.
     */
    private int mSeletedIndexSpinner;
    private ArrayList<State> mStateList;
    /**
     * File the camera app writes into; onActivityResult reads its path and
     * getCameraPhotoOrientation reads its EXIF data.
     */
    private File tempCameraFile;

    /**
     * Packs the attendee JSON under KEY_ATTENDEE for onCreate to turn back into an Attendee with
     * Gson.
     */
    public static Bundle buildArgs(String jsonAttendee) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ATTENDEE, jsonAttendee);
        return bundle;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Gson returns null for a null JSON string, so mAttendee stays null when the arguments
            // carry no attendee.
            mAttendee = new GsonBuilder().create().fromJson(getArguments().getString(KEY_ATTENDEE), Attendee.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragAddAttendeeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public int getResourceView() {
        // Returns 0 because the layout comes from the data binding inflated in onCreateView, not
        // from a resource id.
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_home:
                // The flags clear the whole task so the events screen starts as the only activity;
                // the host activity is then finished as well.
                startActivity(new Intent(getActivity(), ActEvents.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; registering twice without it would make EventBus
        // throw.
        EventBus.getDefault().register(this);

        // A reference comparison, so the binding is refreshed only when it holds a different
        // object than mAttendee.
        if (mBinding.getAttendee() != mAttendee) {
            mBinding.setAttendee(mAttendee);
            mBinding.executePendingBindings();
        }

        // The state list is parsed only once and reused when onStart runs again.
        if (mStateList == null)
            mStateList = JsonParseState.getStates(getActivity());
        CustomArrayAdapter stateAdapter = new CustomArrayAdapter(getActivity(), R.layout.item_state, mStateList);
        mBinding.spState.setAdapter(stateAdapter);
        // Passing false sets the position without animation; the listener below then keeps
        // mSeletedIndexSpinner current.
        mBinding.spState.setSelection(mSeletedIndexSpinner, false);

        mBinding.spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast works because the adapter was built from the list of State objects,
                // even though it is typed for String.
                mSelectedState = (State) adapterView.getAdapter().getItem(i);
                mSeletedIndexSpinner = i;
                // Hides the row's decorative views so that the item shown in the closed spinner is
                // only its text.
                if (view.findViewById(R.id.layoutTextView) != null) {
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.layoutTextView);
                    ll.findViewById(R.id.viewLeft).setVisibility(View.GONE);
                    ll.findViewById(R.id.viewRight).setVisibility(View.GONE);

                }
                if (view.findViewById(R.id.viewDivider) != null) {
                    view.findViewById(R.id.viewDivider).setVisibility(View.GONE);
                }
                if (view.findViewById(R.id.viewTop) != null) {
                    view.findViewById(R.id.viewTop).setVisibility(View.GONE);
                }
                if (view.findViewById(R.id.viewBottom) != null) {
                    view.findViewById(R.id.viewBottom).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Submitting runs the same addAttendee used for the retry after a successful login.
        mBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAttendee();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.toolbar.toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle("Add Participant");
        }
        // The profile image and the edit icon open the same photo-source dialog.
        mBinding.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageDialog();
            }
        });

        mBinding.imageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageDialog();
            }
        });

        // Shows any photo picked while the screen was paused, since onActivityResult runs before
        // onResume.
        updateViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddAttendeeEvent(AddAttendeeEventBus response) {
        if (response != null) {
            // Hides the progress indicator shown by addAttendee before the job was queued.
            showProgress(false);
            if (response.isSuccess) {
                showAlert("Success", "Participant added successfully!", android.R.string.yes, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Once the user accepts the success dialog, the back action leaves this
                        // screen.
                        getActivity().onBackPressed();
                    }
                }, false);
            } else if (response.isUnauthorized) {
                // An unauthorized result asks the user to log in; a later successful LoginEvent
                // resubmits through onLoginEvent.
                showLoginDialog();
            } else {
                // Falls back to a generic message when the server gives none.
                showAlert("Error", TextHelper.isEmpty(response.message) ? "Something went wrong" : response.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent response) {
        if (response != null) {
            showProgress(false);
            if (response.isSuccess) {
                // Reads and validates the form again, so any edits made since the first attempt
                // are sent.
                addAttendee();
            } else {
                showAlert("Error", TextHelper.isEmpty(response.message) ? "Something went wrong" : response.message);
            }
        }
    }

    private void updateViews() {
        // Checks for both null and an empty path before displaying anything.
        if (mImageLocalPath != null && !TextHelper.isEmpty(mImageLocalPath)) {

            mBinding.imgProfile.setImageURI("file://" + Uri.parse(mImageLocalPath));
            mBinding.backgroundImage.setImageURI("file://" + Uri.parse(mImageLocalPath));

        }
    }

    private void showImageDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        new MaterialDialog.Builder(getContext())
                .title("Add Profile Pic")
                .titleColor(getResources().getColor(R.color.colorAccent))
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The positions follow the items array: 0 is "Take Photo" and 1 is "Choose
                        // from Gallery".
                        switch (which) {
                            //camera
                            case 0:
                                askPermissionForCamera();
                                break;
                            //gallery
                            case 1:
                                askPermissionForGallery();
                                break;
                        }
                    }
                }).show();
    }

    private void askPermissionForCamera() {
        // Before Marshmallow, permissions are granted at install time, so the camera opens
        // directly.
        if (PermissionUtils.isMarshmallowOrHigher()) {
            if (PermissionUtils.isGranted(getActivity(), Permission.CAMERA)
                    && PermissionUtils.isGranted(getActivity(), Permission.READ_EXTERNAL_STORAGE)
                    && PermissionUtils.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE)) {
                openCamera();
            } else {
                // The camera opens only when all three permissions are granted together; a partial
                // grant does nothing.
                requestPermissions(new Permission[]{Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE}, new MultiplePermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean isAllPermissionGranted, List<Permission> grantedPermissionList) {
                        if (isAllPermissionGranted) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<Permission> deniedPermissionList, List<Permission> permanentlyDeniedPermissionList) {
                        // A permanent denial offers a shortcut to app settings, while an ordinary
                        // denial only shows an explanation.
                        if (!permanentlyDeniedPermissionList.isEmpty()) {
                            showAlert("I-Attend", "Please allow permissions for camera to work properly.", android.R.string.yes, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    PermissionUtils.openApplicationSettings(getActivity());
                                }
                            }, android.R.string.no, null, true);
                        } else if (!deniedPermissionList.isEmpty()) {
                            showAlert("I-Attend", "Please allow permissions for camera to work properly.");
                        }
                    }
                });
            }
        } else {
            openCamera();
        }
    }

    void openCamera(){


        // Photos go into an IAttend folder under the shared Pictures directory, which is created
        // when absent.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "/IAttend");

        mediaStorageDir.mkdirs();

        // The name is the current time in milliseconds followed by _IAttendPic.jpg, which keeps
        // successive captures apart.
        tempCameraFile = new File(mediaStorageDir, String.valueOf(System.currentTimeMillis()) + "_IAttendPic.jpg");

        Intent camIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // On API 24 and above, the authority is the package name plus ".provider", and it must
        // match a FileProvider declared for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)        // API 24 and above require a FileProvider URI
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempCameraFile));
        else
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                    tempCameraFile));

        startActivityForResult(camIntent, REQ_CAMARA);

    }

    private void askPermissionForGallery() {
        // Only read access is needed to pick an existing image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(Permission.READ_EXTERNAL_STORAGE, new SinglePermissionCallback() {
                @Override
                public void onPermissionResult(boolean isPermissionGranted, boolean isPermissionDeniedPermanently) {
                    if (isPermissionGranted) {
                        chooseFromGallery();
                    } else if (isPermissionDeniedPermanently) {
                        // Unlike the camera path, a permanent denial here opens settings at once,
                        // with no dialog first.
                        PermissionUtils.openApplicationSettings(FragAddAttendee.this.getContext());
                    } else {
                        Toast.makeText(FragAddAttendee.this.getContext(), "Please grant permissions", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            chooseFromGallery();
        }
    }


    void chooseFromGallery() {
        // ACTION_PICK on the external images collection returns a content URI, which
        // onActivityResult resolves to a file path.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns no useful data here; the image is already in tempCameraFile.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CAMARA) {
            mImageLocalPath = tempCameraFile.getAbsolutePath();
            mIsCameraImage = true;
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQ_GALLERY && data != null) {
            // Looks up the DATA column to turn the content URI into a file path; when the cursor
            // is empty, the previous path is kept.
            Cursor cursor = getContext().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mImageLocalPath = cursor.getString(0);
                mIsCameraImage = false;
            }
            if (cursor != null) cursor.close();
        }
        // Runs on every result, including a cancel, and then simply shows whatever photo was
        // chosen before.
        updateViews();
    }

    public int getCameraPhotoOrientation() {
        int rotate = 0;
        try {
            // Sends a change notification for the photo's file URI before its EXIF data is read.
            getContext().getContentResolver().notifyChange(Uri.fromFile(tempCameraFile), null);
            ExifInterface exif = new ExifInterface(tempCameraFile.getAbsolutePath());
            // When the tag is missing, ORIENTATION_NORMAL is used, which gives a rotation of 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees; normal, flipped and transposed values
            // all leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("I-Attend", "RotateImage Exif orientation: " + orientation);
            Log.i("I-Attend", "RotateImage Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * Returns a new bitmap; for example, 400x300 rotated by 90 becomes 300x400. The true flag asks
     * for filtering while it is transformed.
     */
    public static Bitmap rotate(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    /**
     * Renders State items in the spinner by the text of getState, and it inflates a new row on
     * every call instead of reusing convertView.
     */
    public class CustomArrayAdapter extends ArrayAdapter<String> {

        private final LayoutInflater mInflater;
        private final List<State> items;
        private final int mResource;
        private final Context mContext;

        public CustomArrayAdapter(@NonNull Context context, @LayoutRes int resource,
                                  @NonNull List objects) {
            super(context, resource, 0, objects);

            mContext = context;
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            // The same list is kept typed as State so that createItemView can read each item's
            // name.
            items = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // Rows in the open dropdown keep their decorative views, because only getView hides
            // them.
            return createItemView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Looks inside the spinner itself for the decorative views and hides them before
            // building the view for the closed spinner.
            if (parent.findViewById(R.id.layoutTextView) != null) {
                LinearLayout ll = (LinearLayout) parent.findViewById(R.id.layoutTextView);
                ll.findViewById(R.id.viewLeft).setVisibility(View.GONE);
                ll.findViewById(R.id.viewRight).setVisibility(View.GONE);

            }
            if (parent.findViewById(R.id.viewDivider) != null) {
                parent.findViewById(R.id.viewDivider).setVisibility(View.GONE);
            }
            if (parent.findViewById(R.id.viewTop) != null) {
                parent.findViewById(R.id.viewTop).setVisibility(View.GONE);
            }
            if (parent.findViewById(R.id.viewBottom) != null) {
                parent.findViewById(R.id.viewBottom).setVisibility(View.GONE);
            }

            return createItemView(position, convertView, parent);
        }

        private View createItemView(int position, View convertView, ViewGroup parent) {
            final View view = mInflater.inflate(mResource, parent, false);
            TextView txtState = (TextView) view.findViewById(R.id.txtState);
            // The row layout must contain a txtState TextView; a missing one would throw here.
            txtState.setText(items.get(position).getState());
            return view;
        }
    }

    private void addAttendee() {
        // Collects the form, checks the required fields and, if they pass, queues the job; invalid
        // fields stop the process before anything is sent.
        View focusView = null;
        boolean cancel = false;
        String mImageCode;
        String mFname = mBinding.edtFName.getText().toString().trim();
        String mLname = mBinding.edtLName.getText().toString().trim();
        String mEmail = mBinding.edtEmail.getText().toString().trim();
        String mBadgeID = mBinding.edtBadge.getText().toString().trim();
        String mExternalID = mBinding.edtExternal.getText().toString().trim();
        String mCompany = mBinding.edtCom.getText().toString().trim();
        String mAddr1 = mBinding.edtAddr1.getText().toString().trim();
        String mAddr2 = mBinding.edtAddr2.getText().toString().trim();
        String mCity = mBinding.edtCity.getText().toString().trim();
        // The state's code is sent, or null when the spinner has never reported a selection.
        String mState = mSelectedState != null ? mSelectedState.getCode() : null;
        String mZip = mBinding.edtZip.getText().toString().trim();
        String mPhoneNum = mBinding.edtPhone.getText().toString().trim();

        // Every required field is checked so that each one shows its error, and a later failure
        // overwrites focusView. For example, with first name and email both empty, both fields
        // show errors and email gets focus.
        if (TextHelper.isEmpty(mFname)) {
            mBinding.edtFName.setError("First Name Required");
            focusView = mBinding.edtFName;
            cancel = true;
        }
        if (TextHelper.isEmpty(mLname)) {
            mBinding.edtLName.setError("Last Name Required");
            focusView = mBinding.edtLName;
            cancel = true;
        }
        if (TextHelper.isEmpty(mEmail)) {
            mBinding.edtEmail.setError("Email Address Required");
            focusView = mBinding.edtEmail;
            cancel = true;
        }

        if (cancel) {
            // focusView is non-null here, since cancel becomes true only where focusView is set.
            focusView.requestFocus();
        } else {
            Attendee attendee = new Attendee();
            attendee.setFname(mFname);
            attendee.setLname(mLname);
            attendee.setBadgeID(mBadgeID);
            attendee.setEmailAddress(mEmail);
            attendee.setExternalID(mExternalID);
            attendee.setCompany(mCompany);
            attendee.setAddr1(mAddr1);
            attendee.setAddr2(mAddr2);
            attendee.setCity(mCity);
            attendee.setState(mState);
            attendee.setZip(mZip);
            attendee.setMobile(mPhoneNum);

            if (mImageLocalPath != null && !TextHelper.isEmpty(mImageLocalPath)) {

                // The value -1 means no rotation. Gallery photos keep it, while camera photos get
                // 0, 90, 180 or 270, and even 0 still goes through rotate.
                int rotate = -1;

                if (tempCameraFile != null && mIsCameraImage) {
                    rotate = getCameraPhotoOrientation();
                }

                // Decodes the whole file at full size from the stored path.
                Bitmap bm = BitmapFactory.decodeFile(mImageLocalPath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                if (rotate != -1) {
                    bm = rotate(bm, rotate);
                }

                // JPEG quality 70 trades image detail for a smaller upload.
                bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);

                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside.
                mImageCode = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

                attendee.setPhoto(mImageCode);
            } else {
                attendee.setPhoto(null);
            }
            // The job is queued only when the network check passes; the progress indicator then
            // stays until an AddAttendeeEventBus event arrives.
            if (checkAndHandleNetworkConnection()) {
                showProgress(true);

                AddAttendeeJob addAttendeeJob = new AddAttendeeJob(getContext(), attendee);
                // The job runs in the background, and its result returns through AddAttendeeEvent
                // on the main thread.
                App.getInstance().getJobManager().addJobInBackground(addAttendeeJob);
            }
        }
    }

}
