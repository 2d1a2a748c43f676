/*
 * Shows a searchable, paged list of event participants read from the local Realm store, and lets
 * the user add a participant through a dialog. Paging comes from BasePagerFrag: it calls
 * fetchItems with a page number, fetchItems turns that into an index range, and loadingFromDB
 * queries Realm sorted by last name, first name and email and hands the slice to
 * addItemsAndUpdatePaging. Network work runs as background jobs (AttendeeListJob, AddAttendeeJob),
 * and their results arrive as EventBus events on the main thread. The fragment registers in
 * onStart and unregisters in onStop, so events are handled only while it is started. Typing a
 * search query drops the current slice and restarts loading with a last-name filter.
 */
package com.ixvenix.capture.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvenix.capture.EventBus.AddAttendeeEventBus;
import com.ixvenix.capture.EventBus.CommonEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.BasePagerFrag;
import com.ixvenix.capture.common.RecyclerAdapter;
import com.ixvenix.capture.databinding.FragAttendeeListBinding;
import com.ixvenix.capture.databinding.ItemAttendeeBinding;
import com.ixvenix.capture.job.AddAttendeeJob;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragAttendeeList extends BasePagerFrag<Attendee, FragAttendeeList.AttendeeHolder> {

    /**
     * Records per page; fetchItems derives its index ranges from it and getPageSize reports it to
     * the pager.
     */
    private final int PAGE_SIZE = 10;
    private FragAttendeeListBinding mBinding;
    /**
     * Holds the most recent slice returned by getTenRecordsWithFilter; the search listener clears
     * it and getCachedData returns it.
     */
    private ArrayList<Attendee> mAttendeeList;

    /**
     * Opened in onStart and closed in onStop; getTenRecordsWithFilter also reassigns it to the
     * default instance on each query.
     */
    Realm mRealm;

    private List<Attendee> mList;

    /**
     * Null means no filter; onQueryTextChange stores an empty query as null so
     * getTenRecordsWithFilter takes the unfiltered branch.
     */
    private String mSearchText = null;
    /**
     * Set by showAddAttendeeDialog, then dismissed from the dialog's own buttons and from
     * AddAttendeeEvent.
     */
    private MaterialDialog mAddAttendeeDialog;

    public FragAttendeeList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendee_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                Intent intent_Menu = new Intent(getActivity(), ActEvents.class);
                // NEW_TASK with CLEAR_TASK starts ActEvents in a fresh task, so back does not
                // return to this list; finish() also ends the hosting activity.
                intent_Menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_Menu);
                getActivity().finish();
                break;

            case R.id.action_add:
                showAddAttendeeDialog();
                break;
        }
        // Both handled items still fall through to the superclass result rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragAttendeeListBinding.inflate(inflater, container, false);
        mBinding.rclAttendee.setLayoutManager(new LinearLayoutManager(getContext()));

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; the three @Subscribe handlers receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
        // Shows the wait text in place of the list until onResume or a result event replaces it.
        showMessageView(true, "Please wait...");

        mRealm = Realm.getDefaultInstance();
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
            actionBar.setTitle("Participant List");
        }

        mBinding.searchView.setIconifiedByDefault(false);
        mBinding.searchView.setQueryHint("Search Participant");

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke discards the current slice and reloads from the first page
                // through startLoading, so the rows match the latest text.
                mAttendeeList.clear();

                if (newText.equals("")) {
                    mSearchText = null;
                } else {
                    mSearchText = newText;
                }
                startLoading();
                return true;

            }
        });

        mBinding.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Raises the soft keyboard when the search field gains focus; losing focus does
                // nothing.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v.findFocus(), InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Default state before initUi runs: list hidden and the no-attendees message shown.
        mBinding.rclAttendee.setVisibility(View.GONE);
        mBinding.txtMsg.setText(getResources().getString(R.string.there_are_no_attendees));
        mBinding.txtMsg.setVisibility(View.VISIBLE);
        // initUi comes from the base class. When it returns false, the message shows only if
        // paging has finished and no rows were loaded: finished with 0 rows shows the message,
        // finished with 3 rows shows the list.
        if (!initUi()) {
            showMessageView(hasLoadedAllItems() && getDataList().size() == 0, getResources().getString(R.string.there_are_no_attendees));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        // Closes only the instance currently held in mRealm.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(CommonEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                Log.d("I-Attend", "Got EventBus AttendeeAPI");
                if (!initUi()) {
                    showMessageView(hasLoadedAllItems() && getDataList().size() == 0, getResources().getString(R.string.there_are_no_attendees));
                }
            } else {
                // An unauthorized result opens the login dialog; its outcome arrives as a
                // LoginEvent, which can queue the list job again.
                if (event.isUnauthorized) {
                    showLoginDialog();
                } else {
                    // Other failures end the loading state and roll back paging before showing the
                    // server message, or a generic one when that message is empty.
                    setLoading(false);
                    updatePagingOnError();
                    showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddAttendeeEvent(AddAttendeeEventBus addAttendeeEventBus) {
        if (addAttendeeEventBus != null) {
            showProgress(false);
            if (addAttendeeEventBus.isSuccess) {
                mAddAttendeeDialog.dismiss();
                Toast.makeText(getContext(), "Participant added successfully!", Toast.LENGTH_SHORT).show();
                startLoading();
            } else {
                if (addAttendeeEventBus.isUnauthorized) {
                    mAddAttendeeDialog.dismiss();
                    showLoginDialog();
                } else {
                    showAlert("Error", TextHelper.isEmpty(addAttendeeEventBus.message) ? "Something went wrong" : addAttendeeEventBus.message);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // With a connection the list job is queued again with progress shown; without one
                // the fragment falls back to what is already stored in Realm.
                if (checkAndHandleNetworkConnection()) {
                    showProgress(true);
                    App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(getContext()));
                } else {
                    if (!initUi()) {
                        showMessageView(hasLoadedAllItems() && getDataList().size() == 0, getResources().getString(R.string.there_are_no_attendees));

                    }
                }
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    private void refreshList() {
        final RecyclerView.Adapter adapter = new RecyclerAdapter<Attendee, RecyclerView.ViewHolder>(getActivity(), mAttendeeList) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AttendeeHolder(ItemAttendeeBinding.inflate(getInflater(), parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Attendee attendee = getItem(position);

                ((AttendeeHolder) holder).bind(attendee);
            }
        };

        mBinding.rclAttendee.setAdapter(adapter);
    }

    /**
     * The list and the message are mutually exclusive: visible=true hides the list and shows msg,
     * false does the reverse.
     */
    private void showMessageView(boolean visible, String msg) {
        mBinding.rclAttendee.setVisibility(visible ? View.GONE : View.VISIBLE);

        mBinding.txtMsg.setText(msg);
        mBinding.txtMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from fetchItems with an inclusive index range. It adds the slice to the pager, clears
     * the loading flag, then chooses between the list and the empty message.
     */
    private void loadingFromDB(int startIdx, int endIdx) {

        mAttendeeList = new ArrayList<>();

        mAttendeeList = getTenRecordsWithFilter(mSearchText, startIdx, endIdx);

        Log.d("I-Attend", "Attendee got from db. Setting addItemsAndUpdatePaging "+mAttendeeList.size());

        addItemsAndUpdatePaging(mAttendeeList);

        setLoading(false);

        // Applies the same empty-state rule as onResume, with a different message text.
        showMessageView(hasLoadedAllItems() && getDataList().size() == 0, "No attendees here.");
    }

    /**
     * Returns the sorted records at positions startIdx through endIdx inclusive, optionally
     * filtered. When fewer than endIdx+1 records exist it returns what remains from startIdx: 15
     * results with startIdx 10 and endIdx 19 give positions 10 to 14, and 8 results give an empty
     * list because the start is clamped to the size.
     */
    public ArrayList<Attendee> getTenRecordsWithFilter(String searchTerm, int startIdx, int endIdx) {
        ArrayList<Attendee> attendees = new ArrayList<>();
        // Sorts by last name, then first name, then email, all ascending, so pages keep a stable
        // order across calls.
        String[] sortFields = {"lname", "fname", "emailAddress"};
        Sort[] sortOrder = {Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING};
        mRealm = Realm.getDefaultInstance();
        if (TextHelper.isEmpty(searchTerm)) {
            RealmQuery<Attendee> query = mRealm.where(Attendee.class);
            RealmResults<Attendee> resultArray = query.findAllSorted(sortFields, sortOrder);
            if (resultArray.size() >= endIdx + 1)
                attendees.addAll(resultArray.subList(startIdx, endIdx+1));
            else
                // last page: only the remaining records from startIdx on
                attendees.addAll(resultArray.subList(Math.min(startIdx, resultArray.size()), resultArray.size()));
        } else {
            // The filter is a case-insensitive substring match on last name only; first name and
            // email are not searched.
            RealmQuery<Attendee> query = mRealm.where(Attendee.class)
                    .beginGroup()
                    .contains("lname", searchTerm, Case.INSENSITIVE)
                    .endGroup();
            RealmResults<Attendee> resultArray = query.findAllSorted(sortFields, sortOrder);

            // Uses the same inclusive slicing as the unfiltered branch.
            if (resultArray.size() >= endIdx + 1)
                attendees.addAll(resultArray.subList(startIdx, endIdx+1));
            else
                // last page: only the remaining records from startIdx on
                attendees.addAll(resultArray.subList(Math.min(startIdx, resultArray.size()), resultArray.size()));
        }
        return attendees;
    }

    /**
     * Row holder; bind pushes the participant into the data-binding layout and loads its picture.
     */
    class AttendeeHolder extends RecyclerView.ViewHolder {

        ItemAttendeeBinding attendeeBinding;

        Attendee attendee;

        public AttendeeHolder(ItemAttendeeBinding binding) {
            super(binding.getRoot());
            this.attendeeBinding = binding;
        }

        public void bind(Attendee item) {
            this.attendee = item;
            attendeeBinding.setAttendee(this.attendee);

            // The picture address is IClient.ATTENDEE_PIC followed by the participant id and
            // ".jpg".
            attendeeBinding.imgPic.setImageURI(IClient.ATTENDEE_PIC+attendee.getId()+".jpg");
        }
    }

    @Override
    public int getResourceView() {
        // Returns 0; the layout is inflated through the binding in onCreateView instead.
        return 0;
    }

    @Override
    public void fetchItems(int page) {
        Log.d("I-Attend", "loading from db as per paging");
        int startIdx = (page == 1 ? 0 : (PAGE_SIZE * page) - PAGE_SIZE);
        int endIdx = (page == 1 ? PAGE_SIZE - 1 : (PAGE_SIZE * page) - 1);
        loadingFromDB(startIdx, endIdx);
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public RecyclerAdapter<Attendee, AttendeeHolder> buildAdapter() {
        return new RecyclerAdapter<Attendee, AttendeeHolder>(getActivity(), getDataList()) {
            @Override
            public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AttendeeHolder(ItemAttendeeBinding.inflate(getInflater(), parent, false));
            }

            @Override
            public void onBindViewHolder(AttendeeHolder holder, int position) {
                final Attendee item = getItem(position);
                holder.bind(item);
            }
        };
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mBinding.rclAttendee;
    }

    @Override
    public List<Attendee> getCachedData() {
        return mAttendeeList;
    }


    // ==============================================================================================================
    // Add Dialog
    // ==============================================================================================================
    private void showAddAttendeeDialog() {
        // The custom layout holds the form fields and its own buttons; the dialog defines no
        // built-in action buttons.
        mAddAttendeeDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dailog_add_attendee, false)
                .title("Add Participant")
                .titleGravity(GravityEnum.CENTER)
                .titleColor(getResources().getColor(R.color.colorAccent))
                .show();

        // The field lookups and listeners below are set up only when the dialog produced a custom
        // view.
        final View customView = mAddAttendeeDialog != null ? mAddAttendeeDialog.getCustomView() : null;

        if (customView != null) {
            Button btnCancel = (Button) customView.findViewById(R.id.btnCancel);

            final EditText edtFName = (EditText) customView.findViewById(R.id.edtFName);
            final EditText edtLName = (EditText) customView.findViewById(R.id.edtLName);
            final EditText edtEmail = (EditText) customView.findViewById(R.id.edtEmail);
            final EditText edtBadge = (EditText) customView.findViewById(R.id.edtBadge);
            final EditText edtCom = (EditText) customView.findViewById(R.id.edtCom);
            final TextView txtMoreInfo = (TextView) customView.findViewById(R.id.txtMoreInfo);
            final Button btnSubmit = (Button) customView.findViewById(R.id.btnSubmit);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddAttendeeDialog.dismiss();
                }
            });

            // More-info passes the entered fields, without validation, as JSON to FragAddAttendee.
            // It closes this dialog and adds the replacement to the back stack, so back returns to
            // this list.
            txtMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String firstName = edtFName.getText().toString().trim();
                    String lastName = edtLName.getText().toString().trim();
                    String emailAddress = edtEmail.getText().toString().trim();
                    String badgeId = edtBadge.getText().toString().trim();
                    String company = edtCom.getText().toString().trim();

                    Attendee attendee = new Attendee();
                    attendee.setFname(firstName);
                    attendee.setLname(lastName);
                    attendee.setBadgeID(badgeId);
                    attendee.setEmailAddress(emailAddress);
                    attendee.setCompany(company);

                    Gson gson = new GsonBuilder().create();
                    String attendeeJson = gson.toJson(attendee);

                    mAddAttendeeDialog.dismiss();
                    Navigator.with(getContext())
                            .build()
                            .goTo(new FragAddAttendee(), FragAddAttendee.buildArgs(attendeeJson), R.id.fragmentContainer)
                            .addToBackStack()
                            .replace()
                            .commit();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation marks every empty required field, and focusView ends on the last
                    // one checked: with first name and email both empty, both get errors and email
                    // takes focus.
                    boolean cancel = false;
                    View focusView = null;

                    String firstName = edtFName.getText().toString().trim();
                    String lastName = edtLName.getText().toString().trim();
                    String emailAddress = edtEmail.getText().toString().trim();
                    String badgeId = edtBadge.getText().toString().trim();
                    String company = edtCom.getText().toString().trim();

                    if (TextHelper.isEmpty(firstName)) {
                        edtFName.setError("First Name Required");
                        focusView = edtFName;
                        cancel = true;
                    }
                    if (TextHelper.isEmpty(lastName)) {
                        edtLName.setError("Last Name Required");
                        focusView = edtLName;
                        cancel = true;
                    }
                    if (TextHelper.isEmpty(emailAddress)) {
                        edtEmail.setError("Email Address Required");
                        focusView = edtEmail;
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    } else {
                        Attendee attendee = new Attendee();
                        attendee.setFname(firstName);
                        attendee.setLname(lastName);
                        attendee.setBadgeID(badgeId);
                        attendee.setEmailAddress(emailAddress);
                        attendee.setCompany(company);

                        // Without a connection nothing is queued, the dialog stays open and the
                        // no-internet alert shows. With one, the result comes back as AddAttendeeEvent.
                        if (checkAndHandleNetworkConnection()) {
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(new AddAttendeeJob(getContext(), attendee));
                        }
                    }
                }
            });
        }
    }
}
