/*
 * Runs the home screen: a grid of module tiles built from locally stored modules, or a fixed
 * default set when none are stored, plus a navigation drawer, update prompts, a greeting overlay
 * and routing of push messages. onCreate wires the services and DAOs in initServices, binds the
 * views, then starts ModuleLoadTask, which draws the stored modules at once and, only if none are
 * stored, fetches them in the background and redraws. Long-pressing a tile goes to removeModuleAt
 * and a snackbar; confirming it, or confirming the add-item dialog, writes the grid's current
 * order through saveGridOrder and persistCategoryOrder, which also hides modules left off the
 * grid. onStart uploads pending app logs on a background thread, and the Google API client looks
 * up app invites once it connects.
 */
package com.valvavan.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavan.R;
import com.valvavan.dao.AppDao;
import com.valvavan.dao.AutomobileDao;
import com.valvavan.dao.ValvavanDbHelper;
import com.valvavan.dao.DashboardDao;
import com.valvavan.dao.NewsCommonDao;
import com.valvavan.dao.UserDao;
import com.valvavan.dao.beans.AppLogEntity;
import com.valvavan.dao.beans.ModuleEntity;
import com.valvavan.f2s.ui.activity.F2SDonorsMainActivity;
import com.valvavan.services.AutomobileService;
import com.valvavan.services.CommonService;
import com.valvavan.services.DashboardService;
import com.valvavan.services.DriverSyncService;
import com.valvavan.services.NewsCommonService;
import com.valvavan.services.UserService;
import com.valvavan.ui.adapters.DashboardGridAdapter;
import com.valvavan.ui.adapters.DashboardImageAdapter;
import com.valvavan.ui.adapters.DrawerMenuAdapter;
import com.valvavan.ui.beans.AppVersionBean;
import com.valvavan.ui.beans.DashboardCategory;
import com.valvavan.ui.beans.DrawerMenu;
import com.valvavan.ui.beans.ModuleUI;
import com.valvavan.ui.beans.NotificationResponse;
import com.valvavan.ui.beans.UserProfile;
import com.valvavan.ui.util.CrashHandler;
import com.valvavan.ui.util.SyncAsyncTask;
import com.valvavan.ui.util.UiHelper;
import com.valvavan.utilities.CommonUtility;
import com.valvavan.utilities.ConstantUtility;
import com.valvavan.ws.CabBookingWebService;
import com.valvavan.ws.CommonWebService;
import com.valvavan.ws.DashboardWebService;
import com.valvavan.ws.UserWebservice;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.askerov.dynamicgrid.DynamicGridView;

public class DashboardActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Update level for the app's own module as last computed by checkAppUpdate: 0 means no prompt,
     * 1 a normal update, 2 a forced update.
     */
    int updateStatus;
    ValvavanDbHelper dbHelper;
    AutomobileDao automobileDao;
    UserDao userDao;
    AutomobileService automobileService;
    List<DashboardCategory> categories;
    Snackbar undoSnackbar;
    TextView addItemText;
    Dialog greetingDialog;
    GoogleApiClient googleClient;
    DynamicGridView gridView;
    DashboardGridAdapter gridAdapter;
    Context context;
    DashboardService dashboardService;
    /**
     * driverId and salonId come from the user profile, with null mapped to 0; a value above 0 is
     * what enables the DRIVER and SALON_ADMIN modules in getVisibleModules, defaultCategories and
     * updateModuleActiveFlags.
     */
    int userId, driverId, salonId;
    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    DrawerMenuAdapter drawerAdapter;
    UiHelper helper;
    UserService userService;
    UserProfile userProfile;
    ProgressBar progressBar;
    CommonService commonService;
    NewsCommonService newsCommonService;
    NewsCommonDao newsCommonDao;
    AppDao commonDao;
    String authCode, userName, phoneNumber, pushMessage;
    /**
     * Set by getModuleUpdateState and read later by the "later" button in showUpdatePrompt, so
     * that button postpones whichever module was checked most recently.
     */
    AppVersionBean appVersion;
    String TAG = DashboardActivity.class.getSimpleName();
    /**
     * Handed to SyncAsyncTask when the user confirms a sync.
     */
    String pendingKey = new String();
    /**
     * drawerOpen is kept in step by the drawer toggle callbacks and lets onBackPressed close the
     * drawer before doing anything else.
     */
    boolean initialized = true, drawerOpen = false;
    /**
     * updateDialog is kept so that a new update prompt cancels the previous one; checkAppUpdate
     * runs from initServices, onResume and ModuleLoadTask, so without this the prompts would
     * stack.
     */
    AlertDialog updateDialog = null, addItemDialog = null;

    /**
     * In-memory copy of the greeting checkbox, so the greeting is not shown again in this activity
     * even when the stored preference has not been read back yet.
     */
    Boolean rememberMe = false;

    /**
     * Lists the hidden modules the user may add back to the grid. The positive button gets its own
     * click listener in onShow rather than through the builder, because a builder listener always
     * dismisses the dialog; this way the dialog stays open until showCheckedModules reports that
     * something was added.
     */
    private void showAddItemDialog() {

        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.add_item_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final RecyclerView recyclerView = (RecyclerView) dialogView
                .findViewById(R.id.recylerView);
        final ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.closeBtn);
        final TextView messageView = (TextView) dialogView
                .findViewById(R.id.messageView);
        final RelativeLayout mainLayout = (RelativeLayout) dialogView
                .findViewById(R.id.mainLayout);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        final DashboardImageAdapter adapter = populateAddItemList(recyclerView,
                messageView, mainLayout);

        // Null listeners here; the positive one is replaced in onShow, and cancel simply
        // dismisses.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);

        addItemDialog = builder.create();

        addItemDialog.getWindow().setBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.half_transperent));

        addItemDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // getButton returns a button only after the dialog is shown, which is why this
                // wiring lives in the show listener.
                Button b = ((AlertDialog) dialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // adapter is null when there were no hidden modules to offer, so OK does
                        // nothing and only cancel or the close icon leave the dialog.
                        if (adapter != null) {
                            // The current grid order is saved first, so the reload that follows
                            // keeps the user's arrangement while adding the newly checked modules.
                            saveGridOrder();
                            boolean isReload = adapter.showCheckedModules();
                            if (isReload) {
                                reloadDashboard();
                                UiHelper.dismissDialog(addItemDialog);
                            }
                        }
                    }
                });
            }
        });

        addItemDialog.show();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.dismissDialog(addItemDialog);
            }
        });
    }

    /**
     * Parses the JSON passed in the PUSH_MESSAGE extra and routes by its module field: most values
     * open the matching screen with the raw message forwarded, COMMON_PUSH and APP_UPDATE_PUSH
     * show a dialog in place, and unknown values do nothing.
     */
    private void handlePushMessage() {
        if (!CommonUtility.checkIfNull(pushMessage)) {
            Gson gson = new Gson();
            NotificationResponse response = gson.fromJson(pushMessage, NotificationResponse.class);
            Class<?> classObj = null;
            // A null module is mapped to the empty string because switching on a null String
            // throws; the empty string matches no case.
            switch (response.getModule() != null ? response.getModule() : "") {
                case "NEWS_PUSH":
                    classObj = NewsDetailsActivity.class;
                    openActivityWithPush(classObj);
                    break;
                case "SALOON_USER_PUSH":
                    classObj = SalonMainActivity.class;
                    openActivityWithPush(classObj);
                    break;
                case "BLOOD_PUSH":
                    classObj = F2SDonorsMainActivity.class;
                    openActivityWithPush(classObj);
                    break;
                case "COMMON_PUSH":
                    UiHelper.showNotificationDialog(this, response, 0);
                    break;
                case "APP_UPDATE_PUSH":
                    UiHelper.showNotificationDialog(this, response, 0);
                    break;
                case "SALOON_ADMIN_PUSH":
                    classObj = SalonAdminModule.class;
                    openActivityWithPush(classObj);
                    break;
                case "DRIVER_PUSH":
                    classObj = DriverActivity.class;
                    openActivityWithPush(classObj);
                    break;
            }
        }
    }

    /**
     * Runs on AppLogSyncTask's background thread. Every stored log is stamped with the OS value
     * and all are posted in one call; local logs are deleted only when the post succeeds, so a
     * failed upload is retried on the next onStart. Nothing is posted when the list is null or
     * empty.
     */
    private void saveAppLogs() {
        List<AppLogEntity> logList = commonService.getAppLogList();
        List<AppLogEntity> appLogs = new ArrayList<>();
        if (logList != null && logList.size() > 0) {
            for (AppLogEntity applog : logList) {
                applog.setSystemOS(ConstantUtility.ANDROID);
                appLogs.add(applog);
            }

            boolean status = commonService.postAppLogDetails(appLogs, userId, authCode);
            if (status) {
                commonService.deleteAppLog();
            }
        }
    }

    /**
     * Returns the adapter for the add-item list, or null when the view is missing or there is
     * nothing to add; in both null cases the message view replaces the list layout.
     */
    private DashboardImageAdapter populateAddItemList(RecyclerView recyclerView,
                                                      TextView messageView, RelativeLayout mainLayout) {
        DashboardImageAdapter adapter = null;
        if (recyclerView != null) {
            List<ModuleUI> moduleList = getVisibleModules();
            if (moduleList != null && moduleList.size() > 0) {
                messageView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                adapter = new DashboardImageAdapter(moduleList, this);
                recyclerView.setAdapter(adapter);
            } else {
                mainLayout.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
        return adapter;
    }

    /**
     * Replaces the grid adapter and sets the column count to the number of tiles, capped at three:
     * one tile gives one column, two give two, five give three. The click, long-click and drag
     * listeners are attached again each time the grid is rebuilt.
     */
    private void showCategories(List<DashboardCategory> categories) {

        gridAdapter = new DashboardGridAdapter(this, categories, 3);
        gridView.setAdapter(gridAdapter);

        if (categories.size() == 1) {
            gridView.setNumColumns(1);
        } else if (categories.size() == 2) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }

        this.categories = categories;

        setupGridLongClick();
        setupGridItemClick();
        setupDragListeners();
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    /**
     * Rebuilds the grid from the stored module list, dropping any unsaved change on screen; the
     * pending snackbar and the add-item link are cleared as well.
     */
    public void reloadDashboard() {
        gridView.a();
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
        addItemText.setVisibility(View.GONE);
        List<ModuleUI> modules = commonService
                .getModuleListFromDao();
        showCategories(toCategories(modules));
    }

    /**
     * Offers to keep the grid as it now is; choosing OK writes the current tile order to storage
     * and reloads, while ignoring the snackbar leaves storage unchanged.
     */
    public void showUndoSnackbar() {
        undoSnackbar = UiHelper.showSnackbar(getCurrentFocus(),
                getString(R.string.do_you_want));
        undoSnackbar.setAction(getString(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveGridOrder();
                reloadDashboard();
            }
        });
    }

    /**
     * Reads the adapter's items in display order, so position 0 becomes order 1 in
     * persistCategoryOrder.
     */
    public void saveGridOrder() {
        if (gridAdapter != null) {
            List<DashboardCategory> list = new ArrayList<DashboardCategory>();
            for (int n = 0; n < gridAdapter.getCount(); n++) {
                list.add((DashboardCategory) gridAdapter.getItem(n));
            }

            CommonUtility.logMsg(TAG, "showSnackView ok click\n" + list.toString());
            persistCategoryOrder(list);
        }
    }

    public DynamicGridView getGridView() {
        return gridView;
    }

    /**
     * Returns 0, 1 or 2 for the module named. A forced flag is checked after the normal one, so it
     * wins when both are set. Example: a normal update with a later time one hour ahead gives 0;
     * once that time has passed, or when it equals the current time, it gives 1. A forced update
     * ignores the later time.
     */
    public int getModuleUpdateState(String module) {
        int updateStatus = 0;
        appVersion = commonService.getModuleDetailFromDao(module);
        if (appVersion != null) {
            if (appVersion.isNormalUpdate()) {
                updateStatus = 1;
            }
            if (appVersion.isForceUpdate()) {
                updateStatus = 2;
            }
        }
        // a non-forced update postponed with "later" is not prompted before its later time
        if (updateStatus != 2
                && appVersion != null
                && appVersion.getLaterTime() != CommonUtility
                .getCurrentDateTimeInLong()
                && !(appVersion.getLaterTime() < CommonUtility
                .getCurrentDateTimeInLong())) {
            updateStatus = 0;
        }
        return updateStatus;
    }

    /**
     * Maps each stored module to a tile, taking the icon resource from UiHelper and keeping the
     * remote icon URL as well; a null or empty list falls back to defaultCategories, which can
     * also schedule a service.
     */
    List<DashboardCategory> toCategories(List<ModuleUI> modules) {
        List<DashboardCategory> dashBoardCategories = new ArrayList<DashboardCategory>();
        if (modules != null && modules.size() > 0) {
            for (ModuleUI module : modules) {
                DashboardCategory category = new DashboardCategory();
                category.setModuleId(module.getModuleId());
                category.setCategoryName(module.getName());
                category.setImageId(UiHelper.getModuleIconRes(module));
                category.setImageUrl(module.getIcon());
                category.setCategoryDisplayName(module.getDisplayName());
                dashBoardCategories.add(category);
            }
        } else {
            dashBoardCategories = defaultCategories();
        }
        return dashBoardCategories;
    }

    /**
     * Handles a long-press on a tile. The add-item link is wired here rather than in onCreate, so
     * it only becomes clickable after a first long-press, and only while getModuleCount(false)
     * reports a non-zero count.
     */
    public void removeModuleAt(int position) {
        gridView.a(position);
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        showUndoSnackbar();
        int count = commonService.getModuleCount(false);
        if (count != 0) {
            addItemText.setVisibility(View.VISIBLE);
            setupAddItemClick();
        } else {
            addItemText.setVisibility(View.GONE);
        }
    }

    /**
     * updateType is 1 for a normal update and 2 for a forced one; only a normal update gets the
     * "later" button. The dialog cannot be dismissed with back, and for a forced update of the app
     * itself cancel closes the dashboard, so the user cannot stay on it without updating.
     */
    public void showUpdatePrompt(final int updateType, final String appName) {
        if (updateDialog != null) {
            updateDialog.cancel();
        }
        View updateView = LayoutInflater.from(context).inflate(
                R.layout.activity_update_prompt, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                context);
        builder.setView(updateView);
        TextView info = (TextView) updateView.findViewById(R.id.updateInfo);
        // The app's own module always gets its fixed message; other modules get a forced or a
        // normal wording prefixed with their name.
        if (appName.trim().equalsIgnoreCase("ValvaVan")) {
            info.setText(getString(R.string.valvavan_update));
        } else {
            if (updateType == 2) {
                info.setText(appName + " " + getString(R.string.update_msg));
            } else {
                info.setText(appName + " " + getString(R.string.normal_update_msg));
            }
        }

        CheckBox updateCheck = (CheckBox) updateView.findViewById(R.id.updateCheck);
        updateCheck.setVisibility(View.GONE);

        builder.setTitle("Application Update");
        builder.setCancelable(false)
                .setPositiveButton(context.getString(R.string.update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked before opening the store so an offline
                                // tap only shows a toast.
                                boolean status = UiHelper.checkInternetOrToast(context);
                                if (status) {
                                    UiHelper.openPlayStore(context);
                                }

                            }
                        });

        builder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (updateType == 2 && appName.trim().equalsIgnoreCase("ValvaVan")) {
                            finish();
                        }
                    }
                });

        if (updateType == 1) {
            builder.setNeutralButton(context.getString(R.string.later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            try {
                                if (appVersion != null) {
                                    // The new later time is what getModuleUpdateState compares
                                    // with the current time to keep the prompt quiet until then.
                                    appVersion
                                            .setLaterTime(CommonUtility
                                                    .getCurrentDateCustom(2));
                                    commonService
                                            .updateAppVersionDetailsObjInDao(appVersion);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }

        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Forwards the raw push JSON under the same extra key so the target activity can parse it
     * itself.
     */
    public void openActivityWithPush(Class<?> classObj) {
        Intent intent = new Intent(context, classObj);
        intent.putExtra("PUSH_MESSAGE", pushMessage);
        startActivity(intent);
    }

    /**
     * Asks before syncing. Yes re-checks connectivity because it may have dropped since the dialog
     * opened; when offline the dialog stays open and only the toast appears.
     */
    public void showSyncConfirm(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean status = UiHelper.checkInternetOrToast(context);
                        if (status) {
                            SyncAsyncTask syncTask = new SyncAsyncTask(context,
                                    DashboardActivity.this, pendingKey);
                            syncTask.execute();
                            dialog.dismiss();
                        }
                    }
                });

        builder.setNegativeButton(context.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * The positions follow the entry order in buildDrawerMenus: 0 is the profile header, then
     * change phone, sync, feedback, invite, about and change password. Reordering the menu means
     * changing these cases too.
     */
    void onDrawerItemSelected(int position) {
        // The profile is reloaded on every selection so the phone-verified check reflects a
        // verification done since the screen opened; entries that need a verified phone send an
        // unverified user to login instead.
        userProfile = helper.loadUserProfile(context);
        Class<?> classObj = null;
        switch (position) {
            case 0:
                classObj = EditProfileActivity.class;
                if (userProfile.getPhoneVerified()) {
                    helper.startActivityOf(context, classObj);
                } else {
                    openLogin();
                }
                break;
            case 1:
                if (userProfile.getPhoneVerified()) {
                    openEditPhone(1);
                } else {
                    openLogin();
                }
                break;
            case 2:
                boolean status = helper.checkInternetOrToast(context);
                if (status) {
                    showSyncConfirm(context.getString(R.string.sync),
                            context.getString(R.string.syncData));
                } else {
                    helper.makeToastWithGravity(
                            context,
                            context.getString(R.string.noInternetMsg),
                            Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;
            case 3:
                helper.openFeedback(context, "null");
                break;
            case 4:
                helper.shareInvite(context);
                break;
            case 5:
                classObj = AboutActivity.class;
                helper.startActivityOf(context, classObj);
                break;
            case 6:
                if (userProfile.getPhoneVerified()) {
                    openEditPhone(2);
                } else {
                    openLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the drawer list and its toggle; the toggle callbacks keep drawerOpen current and
     * refresh the options menu on each open and close.
     */
    public void setupDrawer(List<DrawerMenu> menus) {
        drawerAdapter = new DrawerMenuAdapter(this, menus);
        drawerList.setAdapter(drawerAdapter);
        drawerList.bringToFront();
        drawerLayout.requestLayout();
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                drawerOpen = true;
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * The extra is 1 for changing the phone number and 2 for changing the password, as chosen by
     * onDrawerItemSelected.
     */
    void openEditPhone(int customer) {
        Intent editphoneIntent = new Intent(this, EditPhoneActivity.class);
        editphoneIntent.putExtra("ChangePhonePassword", customer);
        startActivity(editphoneIntent);
    }

    /**
     * Moves the log upload in saveAppLogs off the UI thread, since it makes a network call.
     */
    class AppLogSyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveAppLogs();
            return null;
        }
    }

    /**
     * Writes 1-based order values in list order and then hides every stored module whose id is not
     * in the list. Example: with modules A, B and C stored and a grid of [B, A], B gets 1, A gets
     * 2 and C is hidden. A null or empty list writes nothing, so an empty grid never hides every
     * module.
     */
    public void persistCategoryOrder(List<DashboardCategory> dashbardList) {
        List<ModuleUI> moduleList = commonService.getModuleListFromDao();
        if (dashbardList != null && dashbardList.size() > 0) {

            Set<Integer> moduleIds = new HashSet<Integer>();
            for (int i = 0; i < dashbardList.size(); i++) {
                DashboardCategory cat = dashbardList.get(i);
                commonService.updateModuleOrder(cat.getModuleId(), (i + 1));
                moduleIds.add(cat.getModuleId());
            }
            if (moduleIds.size() > 0) {
                CommonUtility.logMsg(TAG, "setOrderId moduleIds" + moduleIds.toString());
                commonService.hideModuleIdsNotIn(moduleIds);
            }
        }
    }

    /**
     * Must run before ModuleLoadTask starts, because its onPreExecute draws into gridView straight
     * away.
     */
    void bindViews() {
        gridView = (DynamicGridView) findViewById(R.id.gridView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setBackgroundResource(R.color.white);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        addItemText = (TextView) findViewById(R.id.addItem);
    }

    /**
     * A long-press is consumed by returning true, so it does not also fire the item click.
     */
    public void setupGridLongClick() {
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                removeModuleAt(position);
                return true;
            }
        });
    }

    public void setupAddItemClick() {
        addItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddItemDialog();
            }
        });
    }

    /**
     * Filters the hidden modules offered in the add-item dialog: SALON_ADMIN appears only for a
     * user with a salon id, DRIVER only for one with a driver id, and every other module always
     * appears.
     */
    public List<ModuleUI> getVisibleModules() {
        List<ModuleUI> visibleList = new ArrayList<>();
        List<ModuleUI> moduleList = commonService.getHiddenModuleList();
        if (moduleList != null && moduleList.size() > 0) {
            for (ModuleUI item : moduleList) {
                String code = item.getName();
                switch (code) {
                    case "SALON_ADMIN":
                        if (salonId > 0) {
                            visibleList.add(item);
                        }
                        break;
                    case "DRIVER":
                        if (driverId > 0) {
                            visibleList.add(item);
                        }
                        break;
                    default:
                        visibleList.add(item);
                        break;
                }
            }
        }
        return visibleList;
    }

    /**
     * Opening a module is delegated to the adapter, which owns the tile list in its current order.
     */
    public void setupGridItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (gridAdapter != null) {
                    gridAdapter.openModuleAt(position);
                }
            }
        });
    }

    public void setupDragListeners() {
        gridView.setOnDragListener(new DynamicGridView.d() {

            @Override
            public void a(int position) {

            }

            @Override
            public void a(int origPosition, int newPosition) {

            }
        });

        gridView.setOnDropListener(new DynamicGridView.e() {

            @Override
            public void a() {

            }
        });
    }

    /**
     * Builds the six fixed tiles plus Driver and Salon Operator when the profile has those ids.
     * These tiles carry names and drawables but no module id. When the user has no driver id,
     * DriverSyncService is scheduled through UiHelper.
     */
    List<DashboardCategory> defaultCategories() {
        List<DashboardCategory> categories = new ArrayList<DashboardCategory>();

        DashboardCategory taxiCategory = new DashboardCategory();
        taxiCategory.setCategoryName("TAXI_BOOKING");
        taxiCategory.setImageId(R.drawable.taxi_booking_home);
        taxiCategory.setCategoryDisplayName("Taxi Booking");
        categories.add(taxiCategory);

        DashboardCategory newsCategory = new DashboardCategory();
        newsCategory.setImageId(R.drawable.news_beta);
        newsCategory.setCategoryName("NEWS");
        newsCategory.setCategoryDisplayName("News");
        categories.add(newsCategory);

        DashboardCategory salonCategory = new DashboardCategory();
        salonCategory.setCategoryName("SALON");
        salonCategory.setImageId(R.drawable.salon_home);
        salonCategory.setCategoryDisplayName("Salon Appt");
        categories.add(salonCategory);

        DashboardCategory bloodCategory = new DashboardCategory();

        bloodCategory.setImageId(R.drawable.blood_home);
        bloodCategory.setCategoryName("BLOOD");
        bloodCategory.setCategoryDisplayName("Blood Donors");
        categories.add(bloodCategory);

        DashboardCategory settingsCategory = new DashboardCategory();
        settingsCategory.setImageId(R.drawable.settings_home);
        settingsCategory.setCategoryName("SETTINGS");
        settingsCategory.setCategoryDisplayName("Settings");
        categories.add(settingsCategory);

        DashboardCategory inviteCategory = new DashboardCategory();
        inviteCategory.setImageId(R.drawable.invite_frnd);
        inviteCategory.setCategoryName("INVITE");
        inviteCategory.setCategoryDisplayName("Invite Friends");
        categories.add(inviteCategory);

        if (driverId > 0) {
            DashboardCategory driverCategory = new DashboardCategory();
            driverCategory.setImageId(R.drawable.driver_module_home);
            driverCategory.setCategoryDisplayName("Driver");
            driverCategory.setCategoryName("DRIVER");
            categories.add(driverCategory);
        } else {
            UiHelper.scheduleService(DriverSyncService.class, 0, context, null);
        }

        if (salonId > 0) {
            DashboardCategory salonAdminCategory = new DashboardCategory();
            salonAdminCategory.setImageId(R.drawable.salon_module);
            salonAdminCategory
                    .setCategoryDisplayName("Salon Operator");
            salonAdminCategory.setCategoryName("SALON_ADMIN");
            categories.add(salonAdminCategory);
        }
        return categories;
    }

    /**
     * Shows the full-screen greeting unless the stored remember-me preference or the in-memory
     * flag is set. Touching the content or pressing any key dismisses it; the checkbox updates
     * both the flag and the preference. Any failure while building the dialog is printed and the
     * greeting is skipped.
     */
    public void showGreeting() {

        boolean isRememberme = UiHelper.getBooleanPref(context,
                "remember_me",
                "remember_me");

        // showing greeting only if the remember-me checkbox is unchecked
        if (!isRememberme && !rememberMe) {

            try {
                greetingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

                View greetingView = LayoutInflater.from(context).inflate(
                        R.layout.activity_help_greeting, null);

                RelativeLayout greetingLayout = (RelativeLayout) greetingView.findViewById(R.id.contentLay);

                greetingLayout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        greetingDialog.dismiss();
                        // Returning false lets the touch continue to the views underneath, such as
                        // the checkbox.
                        return false;
                    }
                });

                greetingDialog.setContentView(greetingView);

                final CheckBox rememberCheckBox = (CheckBox) greetingView
                        .findViewById(R.id.rememberMeChkBox);

                greetingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        greetingDialog.dismiss();
                        return false;
                    }
                });

                rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            rememberMe = true;
                            UiHelper.putBooleanPref(context,
                                    "remember_me",
                                    true, "remember_me");
                        } else {
                            rememberMe = false;
                            UiHelper.putBooleanPref(context,
                                    "remember_me",
                                    false, "remember_me");
                        }
                    }
                });
                if (greetingDialog != null) {
                    greetingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the app's own module is checked here; nothing is shown when the result is 0.
     */
    public void checkAppUpdate() {
        updateStatus = getModuleUpdateState("ValvaVan");
        if (updateStatus != 0) {
            showUpdatePrompt(updateStatus, "ValvaVan");
        }
    }

    /**
     * Runs on ModuleLoadTask's background thread. When modules are already stored it returns null,
     * which tells onPostExecute not to redraw. Otherwise it sets the DRIVER and SALON_ADMIN flags,
     * fetches the list from the server, saves a non-empty result and returns what is stored,
     * possibly still empty.
     */
    public List<ModuleUI> fetchModulesIfEmpty() {
        int moduleCount = commonService.getModuleCount();
        List<ModuleUI> updatedModules = null;
        if (moduleCount == 0) {
            updateModuleActiveFlags();
            List<ModuleEntity> modules = commonService.getModuleList(userId,
                    authCode, CommonUtility.getDeviceId(context));

            if (modules != null && modules.size() > 0) {
                commonService.saveModuleList(modules);
            }
            updatedModules = commonService.getModuleListFromDao();
        }
        return updatedModules;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 9999 are treated as app-invite results: on success the sent
        // invitation ids are logged, otherwise a failure message is logged.
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation
                        .getInvitationIds(resultCode, data);

                StringBuilder builder = new StringBuilder();
                builder.append("Sent ").append(Integer.toString(ids.length))
                        .append(" invitations: ");
                for (String id : ids) {
                    builder.append("[").append(id).append("]");
                }
                CommonUtility.logMsg(getString(R.string.app_name), builder.toString());
            } else {
                CommonUtility.logMsg(TAG, "Sorry, I wasn't able to send the invites");
            }
        }
    }

    /**
     * Back closes an open drawer first; otherwise the grid's state check decides between reloading
     * the dashboard from storage and the default back behaviour that leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            closeDrawer();
        } else {
            if (gridView.b()) {
                reloadDashboard();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The invite lookup waits for this callback because getInvitation needs a connected client.
     */
    @Override
    public void onConnected(Bundle bundle) {
        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation onConnected ");
        fetchAppInvite();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * The crash handler is installed first so failures during setup are caught. context must be
     * assigned before initServices, which reads the profile and preferences through it, and
     * bindViews must run before ModuleLoadTask draws the grid.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.dashboard_gridview);
        context = this;
        initServices();

        UiHelper.putStringOrIntPref(context,
                "feature_name", "Dashboard",
                0, UiHelper.getPrefEditor(context,
                        "feature_preference"));

        bindViews();

        new ModuleLoadTask().execute();
        gridView.setClickable(false);
        setupDrawer(buildDrawerMenus());
        buildGoogleClient();
    }

    /**
     * The home button toggles the drawer by hand, then the call still falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawer is rebuilt so a name or phone changed on another screen shows up, and the update
     * check runs again on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            UiHelper.putStringOrIntPref(context,
                    "feature_name", "Dashboard",
                    0, UiHelper.getPrefEditor(context,
                            "feature_preference"));
            refreshDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkAppUpdate();

    }

    /**
     * Passes the installed version name to deleteAppVersionDetails, then uploads stored app logs
     * in the background.
     */
    @Override
    protected void onStart() {
        super.onStart();

        commonService.deleteAppVersionDetails(UiHelper.getAppVersionName(context));
        new AppLogSyncTask().execute();
    }

    /**
     * Sets the stored active flag of DRIVER and SALON_ADMIN to match whether the profile has a
     * driver id and a salon id.
     */
    public void updateModuleActiveFlags() {

        if (driverId > 0)
            commonService.updateModuleActive(true,
                    "DRIVER");
        else
            commonService.updateModuleActive(false,
                    "DRIVER");

        if (salonId > 0)
            commonService.updateModuleActive(true,
                    "SALON_ADMIN");
        else
            commonService.updateModuleActive(false,
                    "SALON_ADMIN");
    }

    /**
     * Reads the profile and auth code, then builds and cross-links the DAOs and services that the
     * rest of the activity calls through commonService and the other fields. The update check, the
     * dashboard log entry and push routing run last, because they need commonService and the
     * profile ids already set.
     */
    void initServices() {
        helper = new UiHelper();
        userProfile = helper.loadUserProfile(context);
        authCode = new UiHelper().getStringPrefInstance(context, "user_preference", "authCode", (String) null);
        userId = userProfile.getUserId();
        // Missing ids are stored as 0, which every later check treats as "no driver" or "no
        // salon".
        driverId = userProfile.getDriverId() == null ? 0 : userProfile
                .getDriverId();
        salonId = userProfile.getSalonId() == null ? 0 : userProfile
                .getSalonId();

        userName = userProfile.getUserName();
        phoneNumber = userProfile.getPhoneNumber();

        dbHelper = new ValvavanDbHelper(context);
        commonDao = new AppDao(dbHelper);
        automobileDao = new AutomobileDao(dbHelper);
        automobileDao.setHelper(commonDao);

        userDao = new UserDao(dbHelper);
        userDao.setWriter(commonDao);
        commonService = new CommonService();
        automobileService = new AutomobileService();
        userService = new UserService();
        dashboardService = new DashboardService();
        dashboardService.setDashboardWs(new DashboardWebService());
        dashboardService.setDashboardDao(new DashboardDao(new ValvavanDbHelper(
                context)));
        userService.setUserWs(new UserWebservice());
        userService.setUserDao(new UserDao(dbHelper));
        userService.setCommonService(commonService);
        userService.setAutomobileService(automobileService);
        userService.setUserDao(userDao);
        automobileService.setAutomobileDao(automobileDao);
        automobileService.setCommonService(commonService);
        automobileService.setAutomobileWs(new CabBookingWebService());
        commonService.setCommonDao(commonDao);
        commonService.setCommonWs(new CommonWebService());
        newsCommonDao = new NewsCommonDao(dbHelper);
        newsCommonDao.setDatabaseOperations(commonDao);
        newsCommonService = new NewsCommonService();
        newsCommonService.setNewsCommonDao(newsCommonDao);
        checkAppUpdate();
        commonService.saveAppLog(UiHelper.createAppLogEntry(userId, "DASHBOARD"));

        // getString falls back to the empty string when no PUSH_MESSAGE extra is present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pushMessage = extras.getString("PUSH_MESSAGE", "");
            handlePushMessage();
        }
    }

    /**
     * enableAutoManage lets the library connect and disconnect the client with the activity
     * lifecycle; a failed connection is only logged, so no invite lookup happens then.
     */
    public void buildGoogleClient() {
        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation");
        googleClient = new GoogleApiClient.Builder(this).addApi(AppInvite.API)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(
                            ConnectionResult connectionResult) {
                        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation onConnectionFailed:" + connectionResult);
                    }
                }).build();

    }

    /**
     * With automatic deep-link launch turned off, the invitation result is only logged: status,
     * deep link and invitation id; nothing is opened.
     */
    public void fetchAppInvite() {

        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation getAppInvite ");
        boolean autolaunchDeepLink = false;
        AppInvite.AppInviteApi
                .getInvitation(googleClient, this, autolaunchDeepLink).setResultCallback(
                new ResultCallback() {

                    public void handleInvitationResult(AppInviteInvitationResult result) {

                        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation Invitation accepted: " + result.getStatus());
                        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation Invitation accepted: " + result.toString());
                        Intent intent = result.getInvitationIntent();
                        String deepLink = AppInviteReferral.getDeepLink(intent);
                        String invitationId = AppInviteReferral.getInvitationId(intent);
                        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation Invitation accepted: deepLink" + deepLink);
                        CommonUtility.logMsg(TAG, "getBuildAndGetInvitation Invitation accepted: invitationId" + invitationId);
                    }

                    @Override
                    public void onResult(com.google.android.gms.common.api.Result result) {
                        handleInvitationResult((AppInviteInvitationResult) result);
                    }
                });
    }

    /**
     * Marks the login flow both in the user_preference store and in the intent extras, and keeps
     * the skip button hidden.
     */
    public void openLogin() {
        CommonUtility.logMsg(TAG, "callLoginActivity");
        Intent loginIntent = new Intent(context, UserProfileActivity.class);
        UiHelper.putIntPref(context, "Login", 1,
                "user_preference");
        loginIntent.putExtra("Login", 1);
        loginIntent.putExtra("SkipBtn", false);
        startActivity(loginIntent);
    }

    /**
     * Entry order is the contract with onDrawerItemSelected's position cases. The first entry is
     * the profile header, with the user's name, phone and image id 0.
     */
    List<DrawerMenu> buildDrawerMenus() {

        List<DrawerMenu> menus = new ArrayList<>();

        DrawerMenu drawerMenu = new DrawerMenu();
        drawerMenu.setName(helper.loadUserProfile(context).getUserName());
        drawerMenu.setMobileNo(helper.loadUserProfile(context).getPhoneNumber());
        drawerMenu.setImageId(0);
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.ic_menu_change_phonenumber);
        drawerMenu.setTitle(getString(R.string.changePhone));
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.ic_menu_sync);
        drawerMenu.setTitle(getString(R.string.sync));
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.ic_menu_feedback);
        drawerMenu.setTitle(getString(R.string.needToTalk));
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.invite);
        drawerMenu.setTitle(getString(R.string.invite_frnds));
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.ic_menu_about_us);
        drawerMenu.setTitle(getString(R.string.about));
        menus.add(drawerMenu);

        drawerMenu = new DrawerMenu();
        drawerMenu.setImageId(R.drawable.ic_menu_change_phonenumber);
        drawerMenu.setTitle(getString(R.string.changePassword));
        menus.add(drawerMenu);

        return menus;
    }

    public int getUserId() {
        return userId;
    }

    public UiHelper getHelper() {
        return helper;
    }

    /**
     * Only the adapter is replaced; the item click listener and toggle set in setupDrawer stay
     * attached to the list.
     */
    public void refreshDrawer() {
        drawerAdapter = new DrawerMenuAdapter(this, buildDrawerMenus());
        drawerList.setAdapter(drawerAdapter);
    }

    @SuppressLint("RtlHardcoded")
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Forwards the clicked position unchanged, so the header counts as position 0.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            onDrawerItemSelected(position);
        }
    }

    /**
     * Loads the grid in two passes: onPreExecute draws what is stored at once on the UI thread,
     * doInBackground fetches modules only when none are stored, and onPostExecute redraws when
     * something came back, then checks for an update and shows the greeting.
     */
    private class ModuleLoadTask extends AsyncTask<Void, Void, List<ModuleUI>> {

        List<ModuleUI> modules = null;

        @Override
        protected void onPreExecute() {
            modules = commonService.getModuleListFromDao();
            CommonUtility.logMsg(TAG, "DashboardAsyncTask==>" + modules.toString());
            showCategories(toCategories(modules));
            super.onPreExecute();
        }

        @Override
        protected List<ModuleUI> doInBackground(Void... voids) {
            List<ModuleUI> moduleList = null;
            try {
                // A failed fetch is printed and returns null, so onPostExecute keeps the grid
                // drawn in onPreExecute.
                moduleList = fetchModulesIfEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return moduleList;
        }

        protected void onPostExecute(List<ModuleUI> moduleList) {
            if (moduleList != null && moduleList.size() > 0) {
                showCategories(toCategories(moduleList));
            }
            // The update check and greeting run after the fetch so they appear over the final
            // grid.
            checkAppUpdate();
            showGreeting();
        }

    }

}
