/*
 * Maps this app's layout resource ids to their data binding classes, and maps tag strings and
 * numeric binding ids back to names. getDataBinder first turns an R.layout id into a local code
 * from 1 to 35 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the
 * expected "layout/<name>_0" string before building the matching binding. getLayoutId goes the
 * other way, from a tag string to an R.layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a numeric binding id into a property name. The lookup table, the
 * switch and the tag map must list the same layouts, or a layout found by one lookup will be
 * missing from another.
 */
package com.ixvenix.capture;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ixvenix.capture.databinding.ActionbarToStatusbarBindingImpl;
import com.ixvenix.capture.databinding.AppSetupActivityBindingImpl;
import com.ixvenix.capture.databinding.AppbarBindingImpl;
import com.ixvenix.capture.databinding.AppbarCollapsibleBindingImpl;
import com.ixvenix.capture.databinding.FragAboutUsBindingImpl;
import com.ixvenix.capture.databinding.FragAddAttendanceBindingImpl;
import com.ixvenix.capture.databinding.FragAddAttendeeBindingImpl;
import com.ixvenix.capture.databinding.FragAttendeeListBindingImpl;
import com.ixvenix.capture.databinding.FragCalendarBindingImpl;
import com.ixvenix.capture.databinding.FragCheckInoutBindingImpl;
import com.ixvenix.capture.databinding.FragEventDetailsBindingImpl;
import com.ixvenix.capture.databinding.FragEventsListBindingImpl;
import com.ixvenix.capture.databinding.FragFailedAttendanceBindingImpl;
import com.ixvenix.capture.databinding.FragKioskBindingImpl;
import com.ixvenix.capture.databinding.FragLoginBindingImpl;
import com.ixvenix.capture.databinding.FragMarkAttendanceBindingImpl;
import com.ixvenix.capture.databinding.FragMonthBindingImpl;
import com.ixvenix.capture.databinding.FragNewEventBindingImpl;
import com.ixvenix.capture.databinding.FragPrivateAttendanceBindingImpl;
import com.ixvenix.capture.databinding.FragScannerBindingImpl;
import com.ixvenix.capture.databinding.FragSettingsBindingImpl;
import com.ixvenix.capture.databinding.FragSyncEventsBindingImpl;
import com.ixvenix.capture.databinding.FragViewAttendanceBindingImpl;
import com.ixvenix.capture.databinding.ItemAddAttendanceBindingImpl;
import com.ixvenix.capture.databinding.ItemAttendanceMarkBindingImpl;
import com.ixvenix.capture.databinding.ItemAttendanceViewBindingImpl;
import com.ixvenix.capture.databinding.ItemAttendeeBindingImpl;
import com.ixvenix.capture.databinding.ItemDayNumberBindingImpl;
import com.ixvenix.capture.databinding.ItemEventBindingImpl;
import com.ixvenix.capture.databinding.ItemFailedBindingImpl;
import com.ixvenix.capture.databinding.ItemInOutBindingImpl;
import com.ixvenix.capture.databinding.ItemPrivateAttendanceBindingImpl;
import com.ixvenix.capture.databinding.LayoutOnboardingBindingImpl;
import com.ixvenix.capture.databinding.NewLoginBindingImpl;
import com.ixvenix.capture.databinding.SplashActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, only static tables filled at class initialisation, so any instance
 * answers every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes are numbered densely from 1. Zero is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "not a layout of this module".
   */
  private static final int LAYOUT_ACTIONBARTOSTATUSBAR = 1;

  private static final int LAYOUT_APPSETUPACTIVITY = 2;

  private static final int LAYOUT_APPBAR = 3;

  private static final int LAYOUT_APPBARCOLLAPSIBLE = 4;

  private static final int LAYOUT_FRAGABOUTUS = 5;

  private static final int LAYOUT_FRAGADDATTENDANCE = 6;

  private static final int LAYOUT_FRAGADDATTENDEE = 7;

  private static final int LAYOUT_FRAGATTENDEELIST = 8;

  private static final int LAYOUT_FRAGCALENDAR = 9;

  private static final int LAYOUT_FRAGCHECKINOUT = 10;

  private static final int LAYOUT_FRAGEVENTDETAILS = 11;

  private static final int LAYOUT_FRAGEVENTSLIST = 12;

  private static final int LAYOUT_FRAGFAILEDATTENDANCE = 13;

  private static final int LAYOUT_FRAGKIOSK = 14;

  private static final int LAYOUT_FRAGLOGIN = 15;

  private static final int LAYOUT_FRAGMARKATTENDANCE = 16;

  private static final int LAYOUT_FRAGMONTH = 17;

  private static final int LAYOUT_FRAGNEWEVENT = 18;

  private static final int LAYOUT_FRAGPRIVATEATTENDANCE = 19;

  private static final int LAYOUT_FRAGSCANNER = 20;

  private static final int LAYOUT_FRAGSETTINGS = 21;

  private static final int LAYOUT_FRAGSYNCEVENTS = 22;

  private static final int LAYOUT_FRAGVIEWATTENDANCE = 23;

  private static final int LAYOUT_ITEMADDATTENDANCE = 24;

  private static final int LAYOUT_ITEMATTENDANCEMARK = 25;

  private static final int LAYOUT_ITEMATTENDANCEVIEW = 26;

  private static final int LAYOUT_ITEMATTENDEE = 27;

  private static final int LAYOUT_ITEMDAYNUMBER = 28;

  private static final int LAYOUT_ITEMEVENT = 29;

  private static final int LAYOUT_ITEMFAILED = 30;

  private static final int LAYOUT_ITEMINOUT = 31;

  private static final int LAYOUT_ITEMPRIVATEATTENDANCE = 32;

  private static final int LAYOUT_LAYOUTONBOARDING = 33;

  private static final int LAYOUT_NEWLOGIN = 34;

  /**
   * 35 is the highest code, and it matches the initial capacity given to both layout tables.
   */
  private static final int LAYOUT_SPLASHACTIVITY = 35;

  /**
   * Keyed by R.layout id with the local code as value. A capacity of 35 gives one slot per layout,
   * so filling the table needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Runs once when the class is initialised. Adding a layout needs an entry here, a case in the
    // switch below and a tag entry in InnerLayoutIdLookup. A layout left out of this table makes
    // getDataBinder return null for it, even if a case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actionbar_to_statusbar, LAYOUT_ACTIONBARTOSTATUSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_setup_activity, LAYOUT_APPSETUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appbar, LAYOUT_APPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appbar_collapsible, LAYOUT_APPBARCOLLAPSIBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_about_us, LAYOUT_FRAGABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_add_attendance, LAYOUT_FRAGADDATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_add_attendee, LAYOUT_FRAGADDATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_attendee_list, LAYOUT_FRAGATTENDEELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_calendar, LAYOUT_FRAGCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_check_inout, LAYOUT_FRAGCHECKINOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_event_details, LAYOUT_FRAGEVENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_events_list, LAYOUT_FRAGEVENTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_failed_attendance, LAYOUT_FRAGFAILEDATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_kiosk, LAYOUT_FRAGKIOSK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_login, LAYOUT_FRAGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_mark_attendance, LAYOUT_FRAGMARKATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_month, LAYOUT_FRAGMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_new_event, LAYOUT_FRAGNEWEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_private_attendance, LAYOUT_FRAGPRIVATEATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_scanner, LAYOUT_FRAGSCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_settings, LAYOUT_FRAGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_sync_events, LAYOUT_FRAGSYNCEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_view_attendance, LAYOUT_FRAGVIEWATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_attendance, LAYOUT_ITEMADDATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attendance_mark, LAYOUT_ITEMATTENDANCEMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attendance_view, LAYOUT_ITEMATTENDANCEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attendee, LAYOUT_ITEMATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_day_number, LAYOUT_ITEMDAYNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event, LAYOUT_ITEMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_failed, LAYOUT_ITEMFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_in_out, LAYOUT_ITEMINOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_private_attendance, LAYOUT_ITEMPRIVATEATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_onboarding, LAYOUT_LAYOUTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_login, LAYOUT_NEWLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
  }

  /**
   * Builds the binding for a single inflated root view. It returns null for ids this module
   * doesn't know, and throws for known ids whose view tag is missing or wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.frag_login yields 15 (LAYOUT_FRAGLOGIN), while an id absent from the
    // table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive codes go on to the tag check; a 0 falls straight through to the final null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id is known to belong here, so views from other
      // layouts are never asked for a tag.
      final Object tag = view.getTag();
      // An untagged view for a known layout throws rather than returning null. This keeps "wrong
      // view" apart from "unknown layout", which returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 35 table values has a case, so the switch needs no default. Each case accepts
      // exactly one tag, ending in "_0". Any other tag, even one belonging to another layout of
      // this module, throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIONBARTOSTATUSBAR: {
          // Calling equals on the literal means a tag that is not a String simply fails the
          // comparison instead of raising a ClassCastException.
          if ("layout/actionbar_to_statusbar_0".equals(tag)) {
            // Each call builds a new binding on the given view with the given component; nothing
            // is cached between calls.
            return new ActionbarToStatusbarBindingImpl(component, view);
          }
          // The message includes the received tag, so a mismatch shows which layout the view
          // actually came from.
          throw new IllegalArgumentException("The tag for actionbar_to_statusbar is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSETUPACTIVITY: {
          if ("layout/app_setup_activity_0".equals(tag)) {
            return new AppSetupActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_setup_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBAR: {
          if ("layout/appbar_0".equals(tag)) {
            return new AppbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appbar is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARCOLLAPSIBLE: {
          if ("layout/appbar_collapsible_0".equals(tag)) {
            return new AppbarCollapsibleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appbar_collapsible is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGABOUTUS: {
          if ("layout/frag_about_us_0".equals(tag)) {
            return new FragAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGADDATTENDANCE: {
          if ("layout/frag_add_attendance_0".equals(tag)) {
            return new FragAddAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_add_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGADDATTENDEE: {
          if ("layout/frag_add_attendee_0".equals(tag)) {
            return new FragAddAttendeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_add_attendee is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGATTENDEELIST: {
          if ("layout/frag_attendee_list_0".equals(tag)) {
            return new FragAttendeeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_attendee_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCALENDAR: {
          if ("layout/frag_calendar_0".equals(tag)) {
            return new FragCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGCHECKINOUT: {
          if ("layout/frag_check_inout_0".equals(tag)) {
            return new FragCheckInoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_check_inout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEVENTDETAILS: {
          if ("layout/frag_event_details_0".equals(tag)) {
            return new FragEventDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_event_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEVENTSLIST: {
          if ("layout/frag_events_list_0".equals(tag)) {
            return new FragEventsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_events_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGFAILEDATTENDANCE: {
          if ("layout/frag_failed_attendance_0".equals(tag)) {
            return new FragFailedAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_failed_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGKIOSK: {
          if ("layout/frag_kiosk_0".equals(tag)) {
            return new FragKioskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_kiosk is invalid. Received: " + tag);
        }
        // For example, layoutId R.layout.frag_login gives code 15, and a view tagged
        // "layout/frag_login_0" produces a FragLoginBindingImpl.
        case  LAYOUT_FRAGLOGIN: {
          if ("layout/frag_login_0".equals(tag)) {
            return new FragLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMARKATTENDANCE: {
          if ("layout/frag_mark_attendance_0".equals(tag)) {
            return new FragMarkAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_mark_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMONTH: {
          if ("layout/frag_month_0".equals(tag)) {
            return new FragMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_month is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGNEWEVENT: {
          if ("layout/frag_new_event_0".equals(tag)) {
            return new FragNewEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_new_event is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGPRIVATEATTENDANCE: {
          if ("layout/frag_private_attendance_0".equals(tag)) {
            return new FragPrivateAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_private_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSCANNER: {
          if ("layout/frag_scanner_0".equals(tag)) {
            return new FragScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_scanner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSETTINGS: {
          if ("layout/frag_settings_0".equals(tag)) {
            return new FragSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSYNCEVENTS: {
          if ("layout/frag_sync_events_0".equals(tag)) {
            return new FragSyncEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_sync_events is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGVIEWATTENDANCE: {
          if ("layout/frag_view_attendance_0".equals(tag)) {
            return new FragViewAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_view_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDATTENDANCE: {
          if ("layout/item_add_attendance_0".equals(tag)) {
            return new ItemAddAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENDANCEMARK: {
          if ("layout/item_attendance_mark_0".equals(tag)) {
            return new ItemAttendanceMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attendance_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENDANCEVIEW: {
          if ("layout/item_attendance_view_0".equals(tag)) {
            return new ItemAttendanceViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attendance_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENDEE: {
          if ("layout/item_attendee_0".equals(tag)) {
            return new ItemAttendeeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attendee is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAYNUMBER: {
          if ("layout/item_day_number_0".equals(tag)) {
            return new ItemDayNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_day_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENT: {
          if ("layout/item_event_0".equals(tag)) {
            return new ItemEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAILED: {
          if ("layout/item_failed_0".equals(tag)) {
            return new ItemFailedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_failed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINOUT: {
          if ("layout/item_in_out_0".equals(tag)) {
            return new ItemInOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_in_out is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRIVATEATTENDANCE: {
          if ("layout/item_private_attendance_0".equals(tag)) {
            return new ItemPrivateAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_private_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTONBOARDING: {
          if ("layout/layout_onboarding_0".equals(tag)) {
            return new LayoutOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWLOGIN: {
          if ("layout/new_login_0".equals(tag)) {
            return new NewLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_login is invalid. Received: " + tag);
        }
        // This is the last case, code 35. A new layout would need code 36, a case here and entries
        // in both tables.
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the 35 registered in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * The overload for a layout whose content is an array of root views. No case here builds a
   * binding, so it either returns null or throws on an untagged first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below: a null or zero-length array returns null before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same id translation as the single-view overload, so unknown ids skip the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The inverse of the tag check in getDataBinder: it turns a "layout/<name>_0" tag back into its
   * R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 early for a null tag. That is the same result a map miss produces, so callers see
    // one value for "not found".
    if (tag == null) {
      return 0;
    }
    // For example, "layout/frag_month_0" yields R.layout.frag_month, while "layout/frag_month_1"
    // is not a key and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A miss is checked before unboxing; unboxing the null Integer directly would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the property name for a numeric binding id. For example, 7 gives "event", and any id
   * outside 0 to 10 gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a fresh mapper from the data binding
   * base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested holder, this class is initialised only on first access to sKeys, so the
   * name table is built only once a name is requested.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the numeric binding ids 0 to 10 and values are property names; SparseArray keeps
     * keys sorted and looks them up by binary search.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Id 0 maps to "_all". Names are case-sensitive, so "Attendance" (1) and "attendance" (9)
      // are separate entries, as are "attendee" (2) and "Attendee" (8).
      sKeys.put(0, "_all");
      sKeys.put(1, "Attendance");
      sKeys.put(2, "attendee");
      sKeys.put(3, "canShowAttendance");
      sKeys.put(4, "canCapture");
      sKeys.put(5, "emp");
      sKeys.put(6, "failed");
      sKeys.put(7, "event");
      sKeys.put(8, "Attendee");
      sKeys.put(9, "attendance");
      sKeys.put(10, "canShowBtnLayout");
    }
  }

  /**
   * Also initialised only on first access, when getLayoutId first runs. Its keys must be exactly
   * the tag literals tested in getDataBinder's switch.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 35 rounds up to a 64-bucket table with a threshold of 48 at the default 0.75 load
     * factor, so inserting the 35 entries never triggers a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each value is the same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP. So a tag
      // passed through getLayoutId and then into getDataBinder reaches the case that expects that
      // tag.
      sKeys.put("layout/actionbar_to_statusbar_0", R.layout.actionbar_to_statusbar);
      sKeys.put("layout/app_setup_activity_0", R.layout.app_setup_activity);
      sKeys.put("layout/appbar_0", R.layout.appbar);
      sKeys.put("layout/appbar_collapsible_0", R.layout.appbar_collapsible);
      sKeys.put("layout/frag_about_us_0", R.layout.frag_about_us);
      sKeys.put("layout/frag_add_attendance_0", R.layout.frag_add_attendance);
      sKeys.put("layout/frag_add_attendee_0", R.layout.frag_add_attendee);
      sKeys.put("layout/frag_attendee_list_0", R.layout.frag_attendee_list);
      sKeys.put("layout/frag_calendar_0", R.layout.frag_calendar);
      sKeys.put("layout/frag_check_inout_0", R.layout.frag_check_inout);
      sKeys.put("layout/frag_event_details_0", R.layout.frag_event_details);
      sKeys.put("layout/frag_events_list_0", R.layout.frag_events_list);
      sKeys.put("layout/frag_failed_attendance_0", R.layout.frag_failed_attendance);
      sKeys.put("layout/frag_kiosk_0", R.layout.frag_kiosk);
      sKeys.put("layout/frag_login_0", R.layout.frag_login);
      sKeys.put("layout/frag_mark_attendance_0", R.layout.frag_mark_attendance);
      sKeys.put("layout/frag_month_0", R.layout.frag_month);
      sKeys.put("layout/frag_new_event_0", R.layout.frag_new_event);
      sKeys.put("layout/frag_private_attendance_0", R.layout.frag_private_attendance);
      sKeys.put("layout/frag_scanner_0", R.layout.frag_scanner);
      sKeys.put("layout/frag_settings_0", R.layout.frag_settings);
      sKeys.put("layout/frag_sync_events_0", R.layout.frag_sync_events);
      sKeys.put("layout/frag_view_attendance_0", R.layout.frag_view_attendance);
      sKeys.put("layout/item_add_attendance_0", R.layout.item_add_attendance);
      sKeys.put("layout/item_attendance_mark_0", R.layout.item_attendance_mark);
      sKeys.put("layout/item_attendance_view_0", R.layout.item_attendance_view);
      sKeys.put("layout/item_attendee_0", R.layout.item_attendee);
      sKeys.put("layout/item_day_number_0", R.layout.item_day_number);
      sKeys.put("layout/item_event_0", R.layout.item_event);
      sKeys.put("layout/item_failed_0", R.layout.item_failed);
      sKeys.put("layout/item_in_out_0", R.layout.item_in_out);
      sKeys.put("layout/item_private_attendance_0", R.layout.item_private_attendance);
      sKeys.put("layout/layout_onboarding_0", R.layout.layout_onboarding);
      sKeys.put("layout/new_login_0", R.layout.new_login);
      // This is the 35th and last entry, matching LAYOUT_SPLASHACTIVITY and the last case of the
      // switch.
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
    }
  }
}
