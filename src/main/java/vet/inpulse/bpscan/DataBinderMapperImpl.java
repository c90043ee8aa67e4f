/*
 * Routes data binding requests for this package's 17 layouts to their binding classes and names
 * the mappers of other modules. getDataBinder maps a platform layout id to a local id from 1 to
 * 17, checks that the root view carries the tag for that layout, and constructs the matching
 * binding class. getLayoutId turns such a tag back into a layout id, and convertBrIdToString maps
 * BR ids to their names. collectDependencies lists the mappers for the base adapters, epoxy
 * databinding and the whatsnew module.
 */
package vet.inpulse.bpscan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vet.inpulse.bpscan.databinding.AccountRegisterBindingImpl;
import vet.inpulse.bpscan.databinding.AcquisitionActivityBindingImpl;
import vet.inpulse.bpscan.databinding.ActivityLogoPickBindingImpl;
import vet.inpulse.bpscan.databinding.BreedPickerDialogBindingImpl;
import vet.inpulse.bpscan.databinding.DrawerAccountFragmentBindingImpl;
import vet.inpulse.bpscan.databinding.EstablishmentEditBindingImpl;
import vet.inpulse.bpscan.databinding.EstablishmentItemBindingImpl;
import vet.inpulse.bpscan.databinding.LoginScreenBindingImpl;
import vet.inpulse.bpscan.databinding.MainActivityBindingImpl;
import vet.inpulse.bpscan.databinding.NibpRecordItemBindingImpl;
import vet.inpulse.bpscan.databinding.OnlineOscillometryBottomSheetBindingImpl;
import vet.inpulse.bpscan.databinding.PatientEditBindingImpl;
import vet.inpulse.bpscan.databinding.PatientItemBindingImpl;
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBindingImpl;
import vet.inpulse.bpscan.databinding.VetEditBindingImpl;
import vet.inpulse.bpscan.databinding.VetItemBindingImpl;
import vet.inpulse.bpscan.databinding.WelcomeScreenBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 17 with no gaps and follow the layout names alphabetically; 0 is never
   * used because a failed lookup returns it.
   */
  private static final int LAYOUT_ACCOUNTREGISTER = 1;

  private static final int LAYOUT_ACQUISITIONACTIVITY = 2;

  private static final int LAYOUT_ACTIVITYLOGOPICK = 3;

  private static final int LAYOUT_BREEDPICKERDIALOG = 4;

  private static final int LAYOUT_DRAWERACCOUNTFRAGMENT = 5;

  private static final int LAYOUT_ESTABLISHMENTEDIT = 6;

  private static final int LAYOUT_ESTABLISHMENTITEM = 7;

  private static final int LAYOUT_LOGINSCREEN = 8;

  private static final int LAYOUT_MAINACTIVITY = 9;

  private static final int LAYOUT_NIBPRECORDITEM = 10;

  private static final int LAYOUT_ONLINEOSCILLOMETRYBOTTOMSHEET = 11;

  private static final int LAYOUT_PATIENTEDIT = 12;

  private static final int LAYOUT_PATIENTITEM = 13;

  private static final int LAYOUT_RECYCLERVIEWLAYOUT = 14;

  private static final int LAYOUT_VETEDIT = 15;

  private static final int LAYOUT_VETITEM = 16;

  private static final int LAYOUT_WELCOMESCREEN = 17;

  /**
   * The initial capacity of 17 matches the 17 entries added below, so the array does not need to
   * grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    // Each entry pairs a layout resource id with its local id, for example
    // R.layout.account_register with 1; getDataBinder returns null for any layout left out of this
    // block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_register, LAYOUT_ACCOUNTREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.acquisition_activity, LAYOUT_ACQUISITIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_logo_pick, LAYOUT_ACTIVITYLOGOPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.breed_picker_dialog, LAYOUT_BREEDPICKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_account_fragment, LAYOUT_DRAWERACCOUNTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.establishment_edit, LAYOUT_ESTABLISHMENTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.establishment_item, LAYOUT_ESTABLISHMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_screen, LAYOUT_LOGINSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nibp_record_item, LAYOUT_NIBPRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_oscillometry_bottom_sheet, LAYOUT_ONLINEOSCILLOMETRYBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.patient_edit, LAYOUT_PATIENTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.patient_item, LAYOUT_PATIENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_layout, LAYOUT_RECYCLERVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vet_edit, LAYOUT_VETEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vet_item, LAYOUT_VETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_screen, LAYOUT_WELCOMESCREEN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.vet_item gives 16 and leads to the LAYOUT_VETITEM case, while a layout
    // id from another module gives 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of foreign layouts
      // never need to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // The root of a layout from this table has no tag here, so nothing can match it to a
        // binding. The call fails instead of reporting the layout as unknown.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the string for the same layout, as listed in
      // InnerLayoutIdLookup; the _0 suffix is part of that string and must match exactly.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTREGISTER: {
          // Calling equals on the constant also handles a tag that is not a String; such a tag
          // fails the comparison and the code throws below.
          if ("layout/account_register_0".equals(tag)) {
            return new AccountRegisterBindingImpl(component, view);
          }
          // The message includes the tag received. For example, a view tagged layout/vet_edit_0
          // passed with R.layout.account_register reports that tag.
          throw new IllegalArgumentException("The tag for account_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACQUISITIONACTIVITY: {
          if ("layout/acquisition_activity_0".equals(tag)) {
            return new AcquisitionActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for acquisition_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGOPICK: {
          if ("layout/activity_logo_pick_0".equals(tag)) {
            return new ActivityLogoPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_logo_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_BREEDPICKERDIALOG: {
          if ("layout/breed_picker_dialog_0".equals(tag)) {
            return new BreedPickerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for breed_picker_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERACCOUNTFRAGMENT: {
          if ("layout/drawer_account_fragment_0".equals(tag)) {
            return new DrawerAccountFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_account_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ESTABLISHMENTEDIT: {
          if ("layout/establishment_edit_0".equals(tag)) {
            return new EstablishmentEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for establishment_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ESTABLISHMENTITEM: {
          if ("layout/establishment_item_0".equals(tag)) {
            return new EstablishmentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for establishment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINSCREEN: {
          if ("layout/login_screen_0".equals(tag)) {
            return new LoginScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NIBPRECORDITEM: {
          if ("layout/nibp_record_item_0".equals(tag)) {
            // The same rule holds here: R.layout.nibp_record_item gives 10, and only the tag
            // layout/nibp_record_item_0 yields a NibpRecordItemBindingImpl.
            return new NibpRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nibp_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEOSCILLOMETRYBOTTOMSHEET: {
          if ("layout/online_oscillometry_bottom_sheet_0".equals(tag)) {
            return new OnlineOscillometryBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_oscillometry_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_PATIENTEDIT: {
          if ("layout/patient_edit_0".equals(tag)) {
            return new PatientEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for patient_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PATIENTITEM: {
          if ("layout/patient_item_0".equals(tag)) {
            return new PatientItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for patient_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERVIEWLAYOUT: {
          if ("layout/recycler_view_layout_0".equals(tag)) {
            return new RecyclerViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VETEDIT: {
          if ("layout/vet_edit_0".equals(tag)) {
            return new VetEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vet_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_VETITEM: {
          if ("layout/vet_item_0".equals(tag)) {
            return new VetItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vet_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMESCREEN: {
          if ("layout/welcome_screen_0".equals(tag)) {
            // This last case has local id 17. Adding a layout takes a new constant, an
            // INTERNAL_LAYOUT_ID_LOOKUP entry, a case like this one and an InnerLayoutIdLookup
            // entry, all with matching names.
            return new WelcomeScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_screen is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists three mappers, one for each module this mapper defers to: the base adapters, epoxy's
    // databinding support and vet.inpulse.android.whatsnew. The capacity matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    // The whatsnew mapper handles R.layout.whatsnew_root; this mapper's tables have no entry for
    // that layout.
    result.add(new vet.inpulse.android.whatsnew.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks the id up in InnerBrLookup; for example, 9 gives name and 13 gives refCode, while any
    // id outside 0 to 13 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array has no first view to read a tag from, so the method returns null at
    // once.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a layout in this table; whether or not
      // that view has a tag, the method then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, layout/welcome_screen_0 gives R.layout.welcome_screen, while
    // layout/welcome_screen_1 is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * A capacity of 14 covers ids 0 to 13. The names and numbers mirror the constants in BR, so a
     * renumbered BR field must be changed here too.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "breedName");
      sKeys.put(3, "clickListener");
      sKeys.put(4, "cnpj");
      sKeys.put(5, "crmv");
      sKeys.put(6, "dateStarted");
      sKeys.put(7, "email");
      sKeys.put(8, "logoUrl");
      sKeys.put(9, "name");
      sKeys.put(10, "ownerName");
      sKeys.put(11, "patientName");
      sKeys.put(12, "phone");
      sKeys.put(13, "refCode");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the root-view tag strings that getDataBinder tests in its switch, and values are
     * the platform layout ids. This reverses the first step of getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/account_register_0", R.layout.account_register);
      sKeys.put("layout/acquisition_activity_0", R.layout.acquisition_activity);
      sKeys.put("layout/activity_logo_pick_0", R.layout.activity_logo_pick);
      sKeys.put("layout/breed_picker_dialog_0", R.layout.breed_picker_dialog);
      sKeys.put("layout/drawer_account_fragment_0", R.layout.drawer_account_fragment);
      sKeys.put("layout/establishment_edit_0", R.layout.establishment_edit);
      sKeys.put("layout/establishment_item_0", R.layout.establishment_item);
      sKeys.put("layout/login_screen_0", R.layout.login_screen);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/nibp_record_item_0", R.layout.nibp_record_item);
      sKeys.put("layout/online_oscillometry_bottom_sheet_0", R.layout.online_oscillometry_bottom_sheet);
      sKeys.put("layout/patient_edit_0", R.layout.patient_edit);
      sKeys.put("layout/patient_item_0", R.layout.patient_item);
      sKeys.put("layout/recycler_view_layout_0", R.layout.recycler_view_layout);
      sKeys.put("layout/vet_edit_0", R.layout.vet_edit);
      sKeys.put("layout/vet_item_0", R.layout.vet_item);
      sKeys.put("layout/welcome_screen_0", R.layout.welcome_screen);
    }

    private InnerLayoutIdLookup() {}
  }
}
