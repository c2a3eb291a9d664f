/*
 * Keeps the signed-in user's fetched data (cases, dashboard cards, messages, documents, notices,
 * payments, forms, dynamic screens and more) either in in-memory lists or in the local database,
 * choosing the store on each call from a shared-preferences flag. Each public load method checks a
 * per-area "loaded" flag and either starts a loader or at once broadcasts success for the cached
 * data. The package-private save methods take a fetched list and a result flag, replace or merge
 * the stored data, set the flag on success, and broadcast the outcome through
 * LocalBroadcastManager on the main looper. The list and read methods then serve the data from
 * whichever store is active. Subclasses add their own dashboard card types.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.Application;
import com.lanbedex.citizenframeworklib.data.db.ApplicationDao;
import com.lanbedex.citizenframeworklib.data.db.Appointment;
import com.lanbedex.citizenframeworklib.data.db.AppointmentDao;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystem;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfiguration;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemConfigurationDao;
import com.lanbedex.citizenframeworklib.data.db.BackEndSystemsDao;
import com.lanbedex.citizenframeworklib.data.db.Case;
import com.lanbedex.citizenframeworklib.data.db.CaseDao;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstance;
import com.lanbedex.citizenframeworklib.data.db.CitizenFormInstanceDao;
import com.lanbedex.citizenframeworklib.data.db.Dashboard;
import com.lanbedex.citizenframeworklib.data.db.DashboardDao;
import com.lanbedex.citizenframeworklib.data.db.Document;
import com.lanbedex.citizenframeworklib.data.db.DocumentDao;
import com.lanbedex.citizenframeworklib.data.db.DocumentType;
import com.lanbedex.citizenframeworklib.data.db.HelpTopic;
import com.lanbedex.citizenframeworklib.data.db.HelpTopicDao;
import com.lanbedex.citizenframeworklib.data.db.Message;
import com.lanbedex.citizenframeworklib.data.db.MessageDao;
import com.lanbedex.citizenframeworklib.data.db.Notice;
import com.lanbedex.citizenframeworklib.data.db.NoticeDao;
import com.lanbedex.citizenframeworklib.data.db.Office;
import com.lanbedex.citizenframeworklib.data.db.OfficeDao;
import com.lanbedex.citizenframeworklib.data.db.Payment;
import com.lanbedex.citizenframeworklib.data.db.PaymentDao;
import com.lanbedex.citizenframeworklib.data.db.PaymentTypeDao;
import com.lanbedex.citizenframeworklib.data.db.Profile;
import com.lanbedex.citizenframeworklib.data.db.ProfileDao;
import com.lanbedex.citizenframeworklib.data.db.Program;
import com.lanbedex.citizenframeworklib.data.db.ProgramDao;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentDao;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentGroup;
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentGroupDao;
import com.lanbedex.citizenframeworklib.data.db.SelfServiceDatabaseHelper;
import com.lanbedex.citizenframeworklib.data.db.SubmittedForm;
import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao;
import com.lanbedex.citizenframeworklib.data.db.Upload;
import com.lanbedex.citizenframeworklib.data.db.UploadDao;
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenItemLoader;
import com.lanbedex.citizenframeworklib.dynamic.DynamicTableLoader;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.citizenframeworklib.offices.OfficeLoader;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentListItem;
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentSeparator;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemListData;
import com.lanbedex.citizenframeworklib.systems.BackEndSystemsLoader;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.db.BaseDMDao;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.DynamicDataDAO;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.ComparatorUtil;
import com.lanbedex.dm.framework.utils.DMExecutors;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LogUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.database.SQLiteDiskIOException;

import org.json.JSONObject;

/**
 * Concrete subclasses must supply loadCustomDashboardItems. The constructor calls it before any
 * subclass field initialisers have run, so an implementation must not depend on the subclass's own
 * fields.
 */
public abstract class CitizenDataAccess {
	/**
	 * Intent extra keys used on every broadcast sent by sendBroadcast: a boolean under "success"
	 * and a possibly-null String under "error".
	 */
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_ERROR = "error";

	/**
	 * These lists hold the data only while isInMemoryStorage() is true; in database mode they stay
	 * unused. clearInMemoryData empties all of them.
	 */
	private final List<CaseData> cases = new ArrayList<>();
	private final List<DashboardData> dashboardItems = new ArrayList<>();
	private final List<MessageData> messages = new ArrayList<>();
	private final List<DocumentData> documents = new ArrayList<>();
	private final List<NoticeData> notices = new ArrayList<>();
	private final List<ProfileData> profiles = new ArrayList<>();
	private final List<UploadData> uploads = new ArrayList<>();
	private final List<ApplicationData> applications = new ArrayList<>();
	private final List<HelpTopicData> helpTopics = new ArrayList<>();
	private final List<AppointmentData> appointments = new ArrayList<>();
	/**
	 * Protected, unlike its siblings, so subclasses can reach the in-memory payments directly.
	 */
	protected final List<PaymentData> payments = new ArrayList<>();
	/**
	 * Kept only in memory whatever the storage mode, and filled only by addPayableTypes. clearData
	 * empties it, but clearInMemoryData does not.
	 */
	private final List<PayableType> payableTypes = new ArrayList<>();
	private final List<OfficeData> offices = new ArrayList<>();
	private final List<DynamicScreenItem> dynamicScreenItems = new ArrayList<>();

	/**
	 * Emptied by clearData in both storage modes.
	 */
	private final BaseFileCacheUtil fileCacheUtil;

	@DMExclusionStrategy.DMExclude
	protected final CitizenSharedPreferences sharedPreferences;

	@DMExclusionStrategy.DMExclude
	protected final Context applicationContext;
	public static final String BROADCAST_BACK_END_SYSTEMS_LOADED = "backEndSystemsLoaded";
	/**
	 * Maps a Dashboard row's type string to the DashboardData subclass that listDashboardItems
	 * builds reflectively. Each class needs a public no-argument constructor, and a row whose type
	 * has no entry is left out.
	 */
	private final Map<String, Class<? extends DashboardData>> dashboardDataClasses;

	/**
	 * The given context is stored as is and used for broadcasts, string resources and loaders. A
	 * fresh CitizenSharedPreferences is built from it here.
	 */
	protected CitizenDataAccess(Context context, BaseFileCacheUtil fileCacheUtil) {
		applicationContext = context;
		sharedPreferences = new CitizenSharedPreferences(context);

		this.fileCacheUtil = fileCacheUtil;
		dashboardDataClasses = new HashMap<>();

		dashboardDataClasses.put("PAYMENTS", PaymentDashboardData.class);
		dashboardDataClasses.put("MESSAGES", MessageDashboardData.class);
		dashboardDataClasses.put("APPOINTMENTS", AppointmentDashboardData.class);
		dashboardDataClasses.put("EBT", BalanceDashboardData.class);
		dashboardDataClasses.put("CONNECT_ACCOUNT", ConnectAccountDashboardData.class);
		dashboardDataClasses.put("REQUIRED_DOCUMENTS", RequiredDocumentsDashboardData.class);
		dashboardDataClasses.put("ALERTS", AlertGroupDashboardData.class);
		dashboardDataClasses.put("ALERT", AlertDashboardData.class);
		dashboardDataClasses.put("EBTCARDS", EBTCardGroupDashboardData.class);
		dashboardDataClasses.put("EBTCARD", EBTCardDashboardData.class);

		// Add any custom dashboard items supplied by the subclass
		for (Pair<String, Class<? extends DashboardData>> pair : loadCustomDashboardItems()) {
			dashboardDataClasses.put(pair.first, pair.second);
		}
	}

	/**
	 * Read on every call instead of being cached, so each method follows the flag's current value.
	 * Data already held in the other store is not moved when the flag changes. Protected so a
	 * subclass can override it, though listDynamicScreenItems reads the preference directly.
	 */
	protected boolean isInMemoryStorage() {
		return sharedPreferences.isDeviceDataInMemory();
	}

	/**
	 * In memory mode it empties the lists and, if a database helper exists, clears only the
	 * DocumentType table. Otherwise the whole database is cleared through the helper. The file
	 * cache and payable types are emptied in both modes, and no "loaded" flag in shared
	 * preferences is reset here.
	 */
	public void clearData() {
		if (isInMemoryStorage()) {
			clearInMemoryData();

			if (SelfServiceDatabaseHelper.hasInstance()) {
				// The table clear runs inside Transaction.run. With no helper instance, the
				// database is not touched at all.
				Transaction.run(new Transaction.Work() {
					@Override
					public void work() throws SQLException {
						TableUtils.clearTable(SelfServiceDatabaseHelper.getInstance().getConnectionSource(), DocumentType.class);
					}
				});
			}
		} else if (SelfServiceDatabaseHelper.hasInstance()) {
			SelfServiceDatabaseHelper.getInstance().clearDB();
		}
		fileCacheUtil.clear();
		payableTypes.clear();
	}

	/**
	 * Only the in-memory lists are emptied. Payable types, the database and the shared-preferences
	 * loaded flags are left as they are.
	 */
	protected void clearInMemoryData() {
		cases.clear();
		dashboardItems.clear();
		messages.clear();
		documents.clear();
		notices.clear();
		profiles.clear();
		uploads.clear();
		applications.clear();
		helpTopics.clear();
		appointments.clear();
		payments.clear();
		offices.clear();
		dynamicScreenItems.clear();
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Convenience overload that sends a null error message.
	 */
	protected void sendBroadcast(final String broadcastAction, final boolean errorCheck) {
		sendBroadcast(broadcastAction, errorCheck, null);
	}

	/**
	 * Posts to the context's main looper, so it can be called from any thread and receivers always
	 * run on the main thread. Even on the main thread the broadcast happens later, after the
	 * current task returns. Both extras are always put, with the error possibly null.
	 */
	protected void sendBroadcast(final String broadcastAction, final boolean errorCheck, final String errorMessage) {
		new Handler(applicationContext.getMainLooper()).post(() -> {
			Intent intent = new Intent(broadcastAction);
			intent.putExtra(KEY_SUCCESS, errorCheck);
			intent.putExtra(KEY_ERROR, errorMessage);
			LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
		});
	}

	/**
	 * Every load method follows this pattern. If the area's flag is unset, or forceRefresh is
	 * true, a new loader is built and started. Otherwise the method broadcasts success at once and
	 * no fetch happens. For example, with the flag set and forceRefresh false, only
	 * "ApplicationsLoaded" with success=true is sent.
	 */
	public void loadApplications(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isApplicationCasesLoaded();
		if (!isCached || forceRefresh) {
			ApplicationLoader applicationLoader = new ApplicationLoader(applicationContext, progressBar);
			applicationLoader.loadApplicationCases();
		} else {
			sendBroadcast("ApplicationsLoaded", true);
		}
	}

	/**
	 * On success the stored applications are fully replaced and the flag is set. On failure the
	 * stored data and flag stay as they were, and "ApplicationsLoaded" is still sent with
	 * success=false.
	 */
	void saveApplications(List<ApplicationData> applicationDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				applications.clear();
				applications.addAll(applicationDataList);
			} else {
				resetDatabaseItems(Application.class, ApplicationDao.getInstance(), applicationDataList);
			}
			sharedPreferences.setApplicationCasesLoaded(true);
		}

		sendBroadcast("ApplicationsLoaded", result);
	}

	/**
	 * In memory mode this is a read-only view of the live list, so it reflects later saves. In
	 * database mode a new list is built from all Application rows on each call.
	 */
	public List<ApplicationData> listApplications() {
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(applications);
		} else {
			return Collections.unmodifiableList(listDatabaseItems(ApplicationData.class, ApplicationDao.getInstance().getORMLiteDao().queryBuilder()));
		}
	}

	/**
	 * relatedType only picks the cache flag and the broadcast key. The loader call itself carries
	 * no type.
	 */
	public void loadForms(final String relatedType, boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isFormsLoaded(relatedType);
		if (!isCached || forceRefresh) {
			FormsLoader formsLoader = new FormsLoader(applicationContext, progressBar);
			formsLoader.loadForms();
		} else {
			sendBroadcast(getFormsLoadedBroadcastKey(relatedType), true);
		}
	}

	/**
	 * This has its own submitted-applications flag but broadcasts the same
	 * "formsLoaded_APPLICATION" action that loadForms("APPLICATION") uses, so one receiver hears
	 * both.
	 */
	public void loadSubmittedApplications(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isSubmittedApplicationsLoaded();
		if (!isCached || forceRefresh) {
			FormsLoader formsLoader = new FormsLoader(applicationContext, progressBar);
			formsLoader.loadSubmittedApplications();
		} else {
			sendBroadcast(getFormsLoadedBroadcastKey("APPLICATION"), true);
		}
	}

	/**
	 * Shares the "REPORT" forms flag with loadForms("REPORT"), so caching through either path
	 * skips the fetch for both.
	 */
	public void loadSubmittedReports(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isFormsLoaded("REPORT");
		if (!isCached || forceRefresh) {
			FormsLoader formsLoader = new FormsLoader(applicationContext, progressBar);
			formsLoader.loadSubmittedReports();
		} else {
			sendBroadcast(getFormsLoadedBroadcastKey("REPORT"), true);
		}
	}

	/**
	 * Writes to the database in both storage modes. It sets no flag and sends no broadcast, and it
	 * does nothing when result is false. All deletes and inserts run in one transaction.
	 */
	void saveForms(final String type, final List<CitizenFormInstance> forms, boolean result) {
		if (result) {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					CitizenFormInstanceDao citizenFormInstanceDao = CitizenFormInstanceDao.getInstance();
					// Delete complete forms of the given type from the db
					citizenFormInstanceDao.deleteCompleteForms(type);

					// Insert the given forms of the given type into the db
					for (CitizenFormInstance form : forms) {
						// After deleteCompleteForms(type) runs, any row left with the same server
						// form-instance ID is removed before the insert. Each server ID therefore
						// ends up with exactly one row holding the incoming form.
						CitizenFormInstance formFromDB = citizenFormInstanceDao.readAtMostOneBySORID(form.getSORCaseFormInstanceID());
						if (formFromDB != null) {
							citizenFormInstanceDao.delete(formFromDB);
						}
						citizenFormInstanceDao.insert(form);
					}
				}
			});
		}
	}

	/**
	 * Replaces every submitted form of formType with the given list in one transaction, so an
	 * empty list leaves none of that type. It takes no result flag and sends no broadcast.
	 */
	void saveSubmittedForms(final List<SubmittedForm> submittedForms, final String formType) {
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();

				// Delete all forms of the given type from the db
				submittedFormDao.deleteForType(formType);

				// Insert the given forms of the given type into the db
				for (SubmittedForm form : submittedForms) {
					submittedFormDao.insert(form);
				}
			}
		});
	}

	/**
	 * Upsert done as delete-then-insert keyed by getSubmittedID(), inside one transaction, so the
	 * stored row always holds the given object's fields.
	 */
	public void saveSubmittedForm(final SubmittedForm submittedForm) {
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();

				// Delete the form from the db if already exists
				SubmittedForm submittedFormFromDB = submittedFormDao.readAtMostOneBySORID(submittedForm.getSubmittedID());
				if (submittedFormFromDB != null) {
					submittedFormDao.delete(submittedFormFromDB);
				}

				submittedFormDao.insert(submittedForm);
			}
		});
	}

	/**
	 * data is the server ID to look up. Returns null when the DAO instance is null or no row
	 * matches.
	 */
	public SubmittedForm readSubmittedForm(final String data) {
		return Transaction.get(new Transaction.Getter<SubmittedForm>() {
			@Override
			public SubmittedForm get() throws Exception {
				SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();

				if (submittedFormDao == null) {
					return null;
				}

				return submittedFormDao.readAtMostOneBySORID(data);
			}
		});
	}

	/**
	 * Creates the key value for storing whether forms have been loaded for a given relatedType.
	 * @param relatedType an application or report.
	 * @return the key value for storing whether forms have been loaded for a given relatedType
	 */
	public static String getFormsLoadedBroadcastKey(String relatedType) {
		// For example, "REPORT" gives "formsLoaded_REPORT". The same string is used as the
		// broadcast action by the forms load methods.
		return "formsLoaded_" + relatedType;
	}

	/**
	 * Delete all form instances from local storage corresponding to forms no longer on the server.
	 * Form instances with local changes are not deleted from local storage.
	 * @param serverIDs a list of form instance server IDs that are on the server
	 * @param type the type of form that is being checked - either APPLICATION or REPORT
	 */
	public void cleanupForms(final List<String> serverIDs, final String type) {
		// A local instance is deleted only if it has a non-empty server ID, has no local changes,
		// and that ID is absent from serverIDs. Example: serverIDs [A, B]; local A, C, D (C and D
		// with no changes, D has local changes... ) — more simply, with locals A, C (unchanged), D
		// (changed) and E (no ID), only C is deleted.
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				String username = sharedPreferences.getUsername();
				CitizenFormInstanceDao formDao = CitizenFormInstanceDao.getInstance();
				List<CitizenFormInstance> localInstances = formDao.listAllForUser(username, type);
				for (CitizenFormInstance localInstance : localInstances) {
					String serverID = localInstance.getSORCaseFormInstanceID();
					if (!StringUtil.isNullOrEmpty(serverID) && !localInstance.hasLocalChanges() && !serverIDs.contains(serverID)) {
						formDao.delete(localInstance);
					}
				}
			}
		});
	}

	/**
	 * Builds one list from the user's form instances of this type followed by the submitted forms
	 * of this type. updateStatus() is called on each one before it is added.
	 */
	public List<FormInstanceListRow> listForms(final String type) {
		return Transaction.get(new Transaction.Getter<List<FormInstanceListRow>>() {
			@Override
			public List<FormInstanceListRow> get() throws Exception {
				String username = sharedPreferences.getUsername();
				CitizenFormInstanceDao formDao = CitizenFormInstanceDao.getInstance();
				List<CitizenFormInstance> citizenFormInstances = formDao.listAllForUser(username, type);
				List<FormInstanceListRow> listRowForms = new ArrayList<>();
				for (CitizenFormInstance form : citizenFormInstances) {
					form.updateStatus();
					listRowForms.add(form);
				}
				SubmittedFormDao submittedFormDao = SubmittedFormDao.getInstance();
				List<SubmittedForm> submittedForms = submittedFormDao.listAllForType(type);
				for (SubmittedForm form : submittedForms) {
					form.updateStatus();
					listRowForms.add(form);
				}
				// The comparator swaps its arguments: lhsDate holds rhs's date. As a result, rows
				// with a null order date come first, then dated rows newest first. Example: lhs on
				// the 1st and rhs on the 5th gives lhsDate=5th and rhsDate=1st, a positive result,
				// so the 5th sorts first. Two nulls keep their insertion order because
				// Collections.sort is stable.
				Collections.sort(listRowForms, new Comparator<FormInstanceListRow>() {
					@Override
					public int compare(FormInstanceListRow lhs, FormInstanceListRow rhs) {
						Date lhsDate = rhs.getOrderDate();
						Date rhsDate = lhs.getOrderDate();
						if (rhsDate == null && lhsDate == null) {
							return 0;
						} else if (lhsDate == null) {
							return 1;
						} else if (rhsDate == null) {
							return -1;
						} else {
							return lhsDate.compareTo(rhsDate);
						}
					}
				});
				return listRowForms;
			}
		});
	}

	/**
	 * Each program is matched on the pair (programID, relatedType); any existing row is deleted
	 * and the new one inserted. The whole batch runs in one transaction and always uses the
	 * database.
	 */
	public void savePrograms(final List<Program> programs) {
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				ProgramDao programDao = ProgramDao.getInstance();
				for (Program program : programs) {
					// Delete the program from the db if already exists
					Program programFromDB = programDao.readAtMostOneByProgramID(program.getProgramID(), program.getRelatedType());
					if (programFromDB != null) {
						programDao.delete(programFromDB);
					}

					programDao.insert(program);
				}
			}
		});
	}

	/**
	 * Always returns a new ProgramData, filled from whatever row readAtMostOneByProgramID returns
	 * for the ID and type pair.
	 */
	public ProgramData getProgram(final String programID, final String relatedType) {
		return Transaction.get(new Transaction.Getter<ProgramData>() {
			@Override
			public ProgramData get() throws Exception {
				ProgramDao programDao = ProgramDao.getInstance();
				Program program = programDao.readAtMostOneByProgramID(programID, relatedType);
				ProgramData programData = new ProgramData();
				programData.setDetailsFromDBObject(program);
				return programData;
			}
		});
	}

	/**
	 * The query runs inside a transaction, and the conversion to ProgramData happens outside it.
	 * Returns a new modifiable list.
	 */
	public List<ProgramData> listPrograms(final String relatedID, final String relatedType) {
		List<ProgramData> programDataList = new ArrayList<>();
		List<Program> programs = Transaction.get(new Transaction.Getter<List<Program>>() {
			@Override
			public List<Program> get() throws Exception {
				ProgramDao programDao = ProgramDao.getInstance();
				return programDao.listByRelatedID(relatedID, relatedType);
			}
		});
		for (Program program : programs) {
			ProgramData programData = new ProgramData();
			programData.setDetailsFromDBObject(program);
			programDataList.add(programData);
		}
		return programDataList;
	}

	/**
	 * Database only: looks up an in-progress form by its server form-instance ID.
	 */
	public CitizenFormInstance readInProgressForm(final String formInstanceID) {
		return Transaction.get(new Transaction.Getter<CitizenFormInstance>() {
			@Override
			public CitizenFormInstance get() throws Exception {
				CitizenFormInstanceDao citizenFormInstanceDao = CitizenFormInstanceDao.getInstance();
				return citizenFormInstanceDao.readAtMostOneBySORID(formInstanceID);
			}
		});
	}

	/**
	 * Updates the given instance's existing row inside a transaction, so the object must have come
	 * from the database.
	 */
	public void updateInProgressForm(final CitizenFormInstance formInstance) {
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				CitizenFormInstanceDao citizenInstanceDao = CitizenFormInstanceDao.getInstance();
				citizenInstanceDao.update(formInstance);
			}
		});
	}

	/**
	 * loadCases and loadClientCases share the isCasesLoaded flag and the "CaseLoaded" action, so
	 * data cached by one makes the other skip its fetch.
	 */
	public void loadCases(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isCasesLoaded();
		if (!isCached || forceRefresh) {
			CaseLoader caseLoader = new CaseLoader(applicationContext, progressBar);
			caseLoader.loadCases();
		} else {
			sendBroadcast("CaseLoaded", true);
		}
	}

	public void loadClientCases(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isCasesLoaded();
		if (!isCached || forceRefresh) {
			CaseLoader caseLoader = new CaseLoader(applicationContext, progressBar);
			caseLoader.loadClientCases();
		} else {
			sendBroadcast("CaseLoaded", true);
		}
	}

	/**
	 * If the case already has its details, "CaseDetailsLoaded" is broadcast with no fetch. This
	 * overload has no way to force a refresh.
	 */
	public void loadCaseDetails(CaseData caseData, ProgressBar progressBar) {
		if (caseData.isDetailsLoaded()) {
			sendBroadcast("CaseDetailsLoaded", true);
		} else {
			loadCaseDetails(caseData.getCaseID(), progressBar);
		}
	}

	/**
	 * Always starts a fetch, whatever is cached.
	 */
	public void loadCaseDetails(String caseId, ProgressBar progressBar) {
		CaseLoader caseLoader = new CaseLoader(applicationContext, progressBar);
		caseLoader.loadCaseDetails(caseId);
	}

	/**
	 * Upserts one case by caseID and does not touch the cases-loaded flag. On a false result
	 * nothing is stored, but the broadcast is still sent if requested, carrying errorMessage.
	 */
	public void saveCase(final CaseData caseData, boolean result, boolean sendBroadcast, String errorMessage) {
		if (result) {
			if (isInMemoryStorage()) {
				// A linear scan by caseID. A match is replaced at the same index so list order is
				// kept; a new case is appended.
				int index = -1;
				for (int i = 0; i < cases.size(); i++) {
					CaseData aCase = cases.get(i);
					if (aCase.getCaseID().equals(caseData.getCaseID())) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					cases.add(caseData);
				} else {
					cases.set(index, caseData);
				}
			} else {

				Transaction.run(new Transaction.Work() {
					@Override
					public void work() throws Exception {
						CaseDao caseDao = CaseDao.getInstance();
						QueryBuilder<Case, Long> queryBuilder = caseDao.getORMLiteDao().queryBuilder();
						queryBuilder.where().eq("caseID", caseData.getCaseID());
						// readAtMostOneCheck is given the query result and a message for the case
						// where more than one row has this caseID. A null result means a new Case
						// row is created.
						Case db = caseDao.readAtMostOneCheck(queryBuilder.query(), "caseID field should be unique");

						boolean created = db == null;
						if (created) {
							db = new Case();
						}

						// The data is copied onto the row before choosing insert or update, so
						// both paths store the same fields.
						caseData.assignDetailsToDBObject(db);

						if (created) {
							caseDao.insert(db);
						} else {
							caseDao.update(db);
						}
					}
				});
			}
		}
		if (sendBroadcast) {
			sendBroadcast("CaseDetailsLoaded", result, errorMessage);
		}
	}

	/**
	 * Replaces all stored cases on success, then sets the flag. "CaseLoaded" is sent in either
	 * case.
	 */
	void saveCases(List<CaseData> caseDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				cases.clear();
				cases.addAll(caseDataList);
			} else {
				resetDatabaseItems(Case.class, CaseDao.getInstance(), caseDataList);
			}
			sharedPreferences.setCasesLoaded(true);
		}
		sendBroadcast("CaseLoaded", result);
	}

	/**
	 * List all cases that the user can see
	 * @return the cases that the user can see
	 */
	public List<CaseData> listCases() {
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(cases);
		} else {
			return Collections.unmodifiableList(listDatabaseItems(CaseData.class, CaseDao.getInstance().getORMLiteDao().queryBuilder()));
		}
	}

	/**
	 * In memory mode this is a linear scan of listCases(), so caseID must not be null. In database
	 * mode a null is returned when no row has this caseID.
	 */
	public CaseData readCase(final String caseID) {
		if (isInMemoryStorage()) {
			for (CaseData data : listCases()) {
				if (caseID.equals(data.getCaseID())) {
					return data;
				}
			}
			return null;
		} else {
			Case aCase = Transaction.get(new Transaction.Getter<Case>() {
				@Override
				public Case get() throws Exception {
					CaseDao caseDao = CaseDao.getInstance();
					return caseDao.readAtMostOneByCaseID(caseID);
				}
			});
			if (aCase == null) {
				return null;
			}

			CaseData caseData = new CaseData();
			caseData.setDetailsFromDBObject(aCase);
			return caseData;
		}
	}

	public void loadDashBoardItems(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isDashboardLoaded();
		if (!isCached || forceRefresh) {
			DashboardLoader loader = new DashboardLoader(applicationContext, progressBar);
			loader.loadDashboard();
		} else {
			sendBroadcast("DashboardLoaded", true);
		}
	}

	/**
	 * Runs the storage work on DMExecutors' I/O thread and returns at once, so callers should wait
	 * for "DashboardLoaded" before reading. The broadcast goes through two main-thread posts: this
	 * Handler, then sendBroadcast's own.
	 */
	void saveDashboardItems(final List<DashboardData> dashboardItemList, final boolean result) {
		DMExecutors.ioThread(() -> {
			if (result) {
				if (isInMemoryStorage()) {
					dashboardItems.clear();
					dashboardItems.addAll(dashboardItemList);
				} else {
					resetDatabaseItems(Dashboard.class, DashboardDao.getInstance(), dashboardItemList);
				}
				sharedPreferences.setDashboardLoaded(true);
			}
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> sendBroadcast("DashboardLoaded", result));
		});

	}

	/**
	 * List all dashboards that the user can see
	 * @return the dashboards that the user can see
	 */
	public List<DashboardData> listDashboardItems() {
		// The result is always a new modifiable ArrayList. In memory mode the stored cards are
		// returned as is. In database mode each row is turned into its mapped class and kept only
		// if shouldShowCard says so.
		List<DashboardData> dashboardItemList = new ArrayList<>();

		if (isInMemoryStorage()) {
			dashboardItemList.addAll(Collections.unmodifiableList(this.dashboardItems));
		} else {
			final List<Dashboard> items = Transaction.get(new Transaction.Getter<List<Dashboard>>() {
				@Override
				public List<Dashboard> get() throws Exception {
					DashboardDao dashboardDao = DashboardDao.getInstance();
					return dashboardDao != null ? dashboardDao.readAll() : new ArrayList<>();
				}
			});
			List<DashboardData> dashboardDataItems = new ArrayList<>();
			Map<String, Class<? extends DashboardData>> dashboardClasses = getDashboardDataClasses();
			// Read once before the loop, so every card is judged against the same connection
			// state.
			boolean isAccountConnected = ConnectAccountData.isAccountConnected();
			for (Dashboard item : items) {
				try {
					Class<? extends DashboardData> clazz = dashboardClasses.get(item.getType());
					if (clazz != null) {
						// Reflection needs a public no-argument constructor. Any failure in
						// building or filling a card is rethrown as a RuntimeException, which ends
						// the whole listing.
						DashboardData dashboardData = clazz.getConstructor().newInstance();
						dashboardData.setDetailsFromDBObject(item);
						if (dashboardData.shouldShowCard(isAccountConnected)) {
							dashboardDataItems.add(dashboardData);
						}
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			dashboardItemList.addAll(Collections.unmodifiableList(dashboardDataItems));
		}

		return dashboardItemList;
	}

	/**
	 * Builds one row per card from listDashboardItems, asking each card for its texts, icon, line
	 * limit and actions with the application context.
	 */
	public List<DashboardRow> listDashboardRows() {
		List<DashboardData> dashboardDataList = listDashboardItems();
		List<DashboardRow> dashboardRows = new ArrayList<>();
		for (DashboardData dashboardData : dashboardDataList) {
			Context context = getApplicationContext();
			dashboardRows.add(new DashboardRow(dashboardData.getPrimaryText(context),
					dashboardData.getSecondaryText(context),
					dashboardData.getSecondaryText(context),
					dashboardData.getDescriptionText(context),
					dashboardData.getFooterText(context),
					dashboardData.getIcon(context),
					dashboardData.getDescriptionMaxLines(),
					dashboardData.listActions(context)));
		}

		return dashboardRows;
	}

	/**
	 * Does nothing unless the dashboard is marked loaded. If any listed card is a
	 * RequiredDocumentsDashboardData, it clears the flag so the next loadDashBoardItems fetches
	 * again even without forceRefresh. In database mode, cards hidden by shouldShowCard are not
	 * listed and so do not trigger this.
	 */
	public void resetDashboardIfRequired() {
		if (sharedPreferences.isDashboardLoaded()) {
			for (DashboardData data : listDashboardItems()) {
				if (data instanceof RequiredDocumentsDashboardData) {
					sharedPreferences.setDashboardLoaded(false);
					break;
				}
			}
		}
	}

	/**
	 * Called once, from the constructor. It must return a non-null list, which may be empty; each
	 * pair maps a dashboard type string to a card class with a public no-argument constructor.
	 */
	protected abstract List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems();

	/**
	 * Messages are marked read before the cache check, so this happens even when no fetch follows.
	 */
	public void loadMessages(boolean forceRefresh, ProgressBar progressBar) {
		markAllMessagesAsRead();

		final boolean isCached = sharedPreferences.isMessagesLoaded();
		if (!isCached || forceRefresh) {
			MessagesLoader messagesLoader = new MessagesLoader(applicationContext, progressBar);
			messagesLoader.loadMessages();
		} else {
			sendBroadcast("MessagesLoaded", true);
		}
	}

	/**
	 * In memory mode each message's new flag is cleared and the count on every card of type
	 * "MESSAGES" is cleared; a card with a null type is skipped. In database mode nothing happens
	 * when the MessageDao instance is null.
	 */
	public void markAllMessagesAsRead() {
		if (isInMemoryStorage()) {
			for (MessageData messageData : messages) {
				messageData.setNew(false);
			}
			for (DashboardData dashboardItem : dashboardItems) {
				String type = dashboardItem.getType();
				if (type != null && type.equals("MESSAGES")) {
					dashboardItem.clearCount();
				}
			}
		} else {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					MessageDao messageDao = MessageDao.getInstance();
					if (messageDao != null) {
						messageDao.markAllAsRead();
						DashboardDao dashboardDao = DashboardDao.getInstance();
						dashboardDao.clearCountForType("MESSAGES");
					}
				}
			});
		}
	}

	/**
	 * New messages are added in front of the stored ones, not in place of them; in memory there is
	 * no check for duplicates. In database mode each row is inserted in its own transaction.
	 */
	void saveMessages(List<MessageData> messageDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				messages.addAll(0, messageDataList);
			} else {
				try {
					addDatabaseItems(Message.class, MessageDao.getInstance(), messageDataList);
				} catch (SQLiteDiskIOException e) {
					LogUtil.error(getClass().getSimpleName(), e);
					return;
				}
			}
			sharedPreferences.setMessagesLoaded(true);
		}

		sendBroadcast("MessagesLoaded", result);
	}

	/**
	 * In memory mode the slot is found with equals; if the message is absent, nothing changes. In
	 * database mode the row is found by messageID, and a missing row means nothing is written. No
	 * Transaction wraps this path, so SQLException reaches the caller.
	 */
	public void updateMessage(final MessageData message) throws SQLException {
		if (isInMemoryStorage()) {
			int position = messages.indexOf(message);
			if (position > -1) {
				messages.set(position, message);
			}
		} else {
			MessageDao messageDao = MessageDao.getInstance();
			QueryBuilder<Message, Long> queryBuilder = messageDao.getORMLiteDao().queryBuilder();
			queryBuilder.where().eq("messageID", message.getMessageID());
			Message dbMessage = messageDao.readAtMostOneCheck(queryBuilder.query(), "messageID field should be unique");
			if (dbMessage != null) {
				message.assignDetailsToDBObject(dbMessage);
				MessageDao.getInstance().update(dbMessage);
			}
		}
	}

	/**
	 * List all messages that the user can see and order them by send date
	 * @return the messages that the user can see ordered by send date
	 */
	public List<MessageData> listMessages() {
		// In memory mode a snapshot copy is returned, with the newest saved batch first. In
		// database mode rows are ordered by sentDateTime, newest first.
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(new ArrayList<>(messages));
		} else {
			QueryBuilder<Message, Long> listActionsBuilder = MessageDao.getInstance().getORMLiteDao().queryBuilder();
			listActionsBuilder.orderBy("sentDateTime", false);
			return Collections.unmodifiableList(listDatabaseItems(MessageData.class, listActionsBuilder));
		}
	}

	public void loadDocuments(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isDocumentsLoaded();
		if (!isCached || forceRefresh) {
			DocumentLoader documentLoader = new DocumentLoader(applicationContext, progressBar);
			documentLoader.loadDocuments();
		} else {
			sendBroadcast("DocumentsLoaded", true);
		}
	}

	/**
	 * Same prepend-or-insert pattern as saveMessages, but with no disk-error handling.
	 */
	void saveDocuments(List<DocumentData> documentDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				documents.addAll(0, documentDataList);
			} else {
				addDatabaseItems(Document.class, DocumentDao.getInstance(), documentDataList);
			}
			sharedPreferences.setDocumentsLoaded(true);
		}

		sendBroadcast("DocumentsLoaded", result);
	}

	/**
	 * List all documents that the user can see and order them by create date
	 * @return the documents that the user can see ordered by create date
	 */
	public List<DocumentData> listDocuments() {
		// Only the database path orders by createdDateTime (newest first) and calls updateAge() on
		// each item. The in-memory list is returned as stored.
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(documents);
		} else {
			QueryBuilder<Document, Long> listActionsBuilder = DocumentDao.getInstance().getORMLiteDao().queryBuilder();
			listActionsBuilder.orderBy("createdDateTime", false);
			List<DocumentData> listDocumentData = listDatabaseItems(DocumentData.class, listActionsBuilder);
			for (DocumentData documentData : listDocumentData) {
				documentData.updateAge();
			}
			return Collections.unmodifiableList(listDocumentData);
		}
	}

	/**
	 * In memory mode the document must already be in the list, since its slot comes from indexOf.
	 * In database mode exactly one row must have its documentHeaderID, which readExactlyOneCheck
	 * checks.
	 */
	public void updateDocument(final DocumentData document) {
		if (isInMemoryStorage()) {
			int position = documents.indexOf(document);
			documents.set(position, document);
		} else {
			final DocumentDao documentDao = DocumentDao.getInstance();
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					QueryBuilder<Document, Long> queryBuilder = documentDao.getORMLiteDao().queryBuilder();
					queryBuilder.where().eq("documentHeaderID", document.getDocumentHeaderID());
					Document dbDocument = documentDao.readExactlyOneCheck(queryBuilder.query(), "documentHeaderID field should be unique");
					document.assignDetailsToDBObject(dbDocument);
					DocumentDao.getInstance().update(dbDocument);
				}
			});
		}
	}

	public void loadNotices(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isNoticesLoaded();
		if (!isCached || forceRefresh) {
			NoticeLoader noticeLoader = new NoticeLoader(applicationContext, progressBar);
			noticeLoader.loadNotices();
		} else {
			sendBroadcast("NoticesLoaded", true);
		}
	}

	/**
	 * In database mode only notices whose ID is not yet stored are inserted; existing rows are not
	 * updated. The notice ID used is getDocumentHeaderID(). In memory mode the batch is put in
	 * front with no duplicate check.
	 */
	void saveNotices(final List<NoticeData> noticeDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				notices.addAll(0, noticeDataList);
			} else {
				final NoticeDao noticeDao = NoticeDao.getInstance();
				Transaction.run(new Transaction.Work() {
					@Override
					public void work() throws Exception {
						for (NoticeData noticeData : noticeDataList) {
							Notice notice = noticeDao.readAtMostOneByNoticeID(noticeData.getDocumentHeaderID());
							if (notice == null) {
								notice = new Notice();
								noticeData.assignDetailsToDBObject(notice);
								noticeDao.insert(notice);
							}
						}
					}
				});
			}
			sharedPreferences.setNoticesLoaded(true);
		}

		sendBroadcast("NoticesLoaded", result);
	}

	/**
	 * List all notices that the user can see and order them by create date
	 * @return the notices that the user can see ordered by create date
	 */
	public List<NoticeData> listNotices() {
		// As with listDocuments, only the database path sorts newest first and refreshes each
		// item's age.
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(notices);
		} else {
			QueryBuilder<Notice, Long> listActionsBuilder = NoticeDao.getInstance().getORMLiteDao().queryBuilder();
			listActionsBuilder.orderBy("createdDateTime", false);
			List<NoticeData> listNoticeData = listDatabaseItems(NoticeData.class, listActionsBuilder);
			for (NoticeData noticeData : listNoticeData) {
				noticeData.updateAge();
			}
			return Collections.unmodifiableList(listNoticeData);
		}
	}

	/**
	 * The database lookup matches the eNoticeID column against getDocumentHeaderID(). In memory
	 * mode the notice must already be in the list.
	 */
	public void updateNotice(final NoticeData notice) {
		if (isInMemoryStorage()) {
			int position = notices.indexOf(notice);
			notices.set(position, notice);
		} else {
			final NoticeDao noticeDao = NoticeDao.getInstance();
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					QueryBuilder<Notice, Long> queryBuilder = noticeDao.getORMLiteDao().queryBuilder();
					queryBuilder.where().eq("eNoticeID", notice.getDocumentHeaderID());
					Notice dbNotice = noticeDao.readExactlyOneCheck(queryBuilder.query(), "eNoticeID field should be unique");
					notice.assignDetailsToDBObject(dbNotice);
					NoticeDao.getInstance().update(dbNotice);
				}
			});
		}
	}

	/**
	 * Marks a notice as read, also decreasing the unread notice count
	 * @param noticeID the id of the notice to mark as read
	 */
	public void markNoticeAsRead(final String noticeID) {
		// In memory mode notices are matched on getFileID() and the method stops at the first
		// match. In database mode the eNoticeID column is matched. In both, the unread count drops
		// only when the notice was unread, so marking one twice lowers it once.
		if (isInMemoryStorage()) {
			for (NoticeData notice : notices) {
				if (notice.getFileID().equals(noticeID)) {
					if (!notice.isFileRead()) {
						notice.setFileRead(true);
						decreaseUnreadNoticeCount();
					}
					return;
				}
			}
		} else {
			final NoticeDao noticeDao = NoticeDao.getInstance();
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					QueryBuilder<Notice, Long> queryBuilder = noticeDao.getORMLiteDao().queryBuilder();
					queryBuilder.where().eq("eNoticeID", noticeID);
					Notice notice = noticeDao.readAtMostOneCheck(queryBuilder.query(), "eNoticeID field should be unique");
					if (notice != null) {
						if (!notice.isFileRead()) {
							notice.setFileAsRead(true);
							decreaseUnreadNoticeCount();
						}
						// The row is written back even when it was already read.
						NoticeDao.getInstance().update(notice);
					}
				}
			});
		}
	}

	/**
	 * Updates the unread notice count in shared preferences and broadcasts a request to refresh
	 * the navigation drawer
	 */
	private void decreaseUnreadNoticeCount() {
		// Uses a new preferences instance over the same context. The count never goes below zero:
		// at 0 nothing changes and nothing is sent; at 3 it becomes 2 and "refreshNavDrawer" is
		// sent. That broadcast goes out directly, not through sendBroadcast, so it carries no
		// success or error extras and is sent on the calling thread.
		CitizenSharedPreferences sharedPreferences = new CitizenSharedPreferences(applicationContext);
		int unreadNoticesCount = sharedPreferences.getUnreadNoticesCount();
		if (unreadNoticesCount > 0) {
			sharedPreferences.setUnreadNoticesCount(unreadNoticesCount - 1);

			// Request a refresh of the navigation drawer as well
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("refreshNavDrawer"));
		}
	}

	public void loadProfile(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isProfileLoaded();
		if (!isCached || forceRefresh) {
			ProfileLoader profileLoader = new ProfileLoader(applicationContext, progressBar);
			profileLoader.loadProfile();
		} else {
			sendBroadcast("ProfileLoaded", true);
		}
	}

	/**
	 * Full replacement on success, then the flag is set. "ProfileLoaded" is sent either way.
	 */
	void saveProfile(final List<ProfileData> profileData, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				profiles.clear();
				profiles.addAll(profileData);
			} else {
				resetDatabaseItems(Profile.class, ProfileDao.getInstance(), profileData);
			}
			sharedPreferences.setProfileLoaded(true);
		}
		sendBroadcast("ProfileLoaded", result);
	}

	/**
	 * List all sections/items in the profile that the user can see
	 * @return the sections/items in the profile that the user can see
	 */
	public List<ProfileData> listProfile() {
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(profiles);
		} else {
			return Collections.unmodifiableList(listDatabaseItems(ProfileData.class, ProfileDao.getInstance().getORMLiteDao().queryBuilder()));
		}
	}

	/**
	 * Always goes through a new loader; nothing is changed locally here.
	 */
	public void updateProfile(ProfileData item, JSONObject input, ProgressBar progressBar) {
		ProfileLoader profileLoader = new ProfileLoader(applicationContext, progressBar);
		profileLoader.updateProfileItem(item, input);
	}

	public void loadHelpTopics(boolean forceRefresh, ProgressBar progressBar) {
		boolean isCached = sharedPreferences.isHelpTopicsLoaded();
		if (!isCached || forceRefresh) {
			HelpLoader helpLoader = new HelpLoader(applicationContext, progressBar);
			helpLoader.loadHelpTopics();
		} else {
			sendBroadcast("helpLoaded", true);
		}
	}

	void saveHelpTopics(List<HelpTopicData> helpTopicItems, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				helpTopics.clear();
				helpTopics.addAll(helpTopicItems);
			} else {
				resetDatabaseItems(HelpTopic.class, HelpTopicDao.getInstance(), helpTopicItems);
			}

			sharedPreferences.setHelpTopicsLoaded(true);
		}

		sendBroadcast("helpLoaded", result);
	}

	/**
	 * Both branches sort with the arguments passed as (rhs, lhs), which reverses whatever order
	 * ComparatorUtil.compare gives for (lhs, rhs). In memory mode the stored list itself is sorted
	 * in place. In database mode a missing DAO instance yields an empty list.
	 */
	public List<HelpTopicData> listHelpTopics() {
		if (isInMemoryStorage()) {
			Collections.sort(helpTopics, new Comparator<HelpTopicData>() {
				@Override
				public int compare(HelpTopicData lhs, HelpTopicData rhs) {
					int lhsDate = lhs.getOrder();
					int rhsDate = rhs.getOrder();
					return ComparatorUtil.compare(rhsDate, lhsDate);
				}
			});
			return Collections.unmodifiableList(helpTopics);
		} else {
			HelpTopicDao helpTopicDao = HelpTopicDao.getInstance();
			if (helpTopicDao == null) {
				return new ArrayList<>();
			}
			List<HelpTopicData> helpTopics = listDatabaseItems(HelpTopicData.class, helpTopicDao.getORMLiteDao().queryBuilder());
			Collections.sort(helpTopics, new Comparator<HelpTopicData>() {
				@Override
				public int compare(HelpTopicData lhs, HelpTopicData rhs) {
					int lhsDate = lhs.getOrder();
					int rhsDate = rhs.getOrder();
					return ComparatorUtil.compare(rhsDate, lhsDate);
				}
			});
			return Collections.unmodifiableList(helpTopics);
		}
	}

	/**
	 * List the top questions across all help topics
	 * @return the top questions within all help topics
	 */
	public List<HelpQuestion> listTopQuestions() {
		// Walks the topics in listHelpTopics order and keeps the questions flagged as top
		// questions, so the result follows topic order and then question order.
		List<HelpTopicData> HelpTopicDataList = listHelpTopics();
		List<HelpQuestion> topQuestions = new ArrayList<>();
		for (HelpTopicData item : HelpTopicDataList) {
			List<HelpQuestion> questions = item.getHelpQuestions();
			for (HelpQuestion question : questions) {
				if (question.isTopQuestionInd()) {
					topQuestions.add(question);
				}
			}
		}

		return topQuestions;
	}

	/**
	 * List all questions for the given topic
	 * @param helpTopicName the help topic
	 * @return all questions in the given help topic
	 */
	public List<HelpQuestion> listQuestionsForTopic(String helpTopicName) {
		// Returns the questions of the first topic whose name equals helpTopicName exactly, or a
		// new empty list. Each topic's name must not be null.
		List<HelpTopicData> HelpTopicDataList = listHelpTopics();
		for (HelpTopicData item : HelpTopicDataList) {
			if (item.getName().equals(helpTopicName)) {
				return item.getHelpQuestions();
			}
		}

		return new ArrayList<>();
	}

	/**
	 * No forceRefresh parameter: once the upload-config flag is set, this method only broadcasts
	 * "uploadConfigLoaded".
	 */
	public void loadUploadConfig(ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isUploadConfigLoaded();
		if (!isCached) {
			UploadLoader uploadLoader = new UploadLoader(applicationContext, progressBar);
			uploadLoader.loadUploadConfiguration();
		} else {
			sendBroadcast("uploadConfigLoaded", true);
		}
	}

	/**
	 * @param forceRefresh if true will refresh from server.
	 * @param progressBar spinner progress bar
	 */
	public void loadUploads(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isUploadHistoryLoaded();
		if (!isCached || forceRefresh) {
			UploadLoader uploadLoader = new UploadLoader(applicationContext, progressBar);
			uploadLoader.loadUploads();
		} else {
			sendBroadcast("UploadsLoaded", true);
		}
	}

	/**
	 * Always reads from the database, even in memory mode. Returns null for a null or empty ID, or
	 * when no row matches.
	 */
	public UploadData readUploadByDocumentID(final String documentID) {
		// No document ID
		if (StringUtil.isNullOrEmpty(documentID)) {
			return null;
		}

		return Transaction.get(new Transaction.Getter<UploadData>() {
			@Override
			public UploadData get() throws Exception {
				Upload upload = UploadDao.getInstance().readByDocumentID(documentID);

				// Not found
				if (upload == null) {
					return null;
				}

				UploadData uploadData = new UploadData();
				uploadData.setDetailsFromDBObject(upload);
				return uploadData;
			}
		});
	}

	/**
	 * Full replacement of the upload history on success, then the flag is set.
	 */
	void saveUploads(List<UploadData> uploadDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				uploads.clear();
				uploads.addAll(uploadDataList);
			} else {
				resetDatabaseItems(Upload.class, UploadDao.getInstance(), uploadDataList);
			}
			sharedPreferences.setUploadHistoryLoaded(true);
		}

		sendBroadcast("UploadsLoaded", result);
	}

	/**
	 * Appends one upload with no duplicate check. In database mode it is inserted through
	 * addDatabaseItems as a one-item list.
	 */
	public void saveUpload(UploadData uploadData) {
		if (isInMemoryStorage()) {
			uploads.add(uploadData);
		} else {
			addDatabaseItems(Upload.class, UploadDao.getInstance(), Collections.singletonList(uploadData));
		}
	}

	/**
	 * List all uploads that a user has performed ordered by the upload date descending (most recent at top)
	 * @return all uploads that the user has performed ordered by the upload date descending (most recent at top)
	 */
	public List<UploadData> listUploads() {
		// Sorts newest first by upload date, so every upload must have a non-null date. In memory
		// mode the stored list is sorted in place. Only the database path calls updateAge() on
		// each item.
		Comparator<UploadData> comparator = new Comparator<UploadData>() {
			@Override
			public int compare(UploadData lhs, UploadData rhs) {
				Date lhsDate = lhs.getUploadDataTime();
				Date rhsDate = rhs.getUploadDataTime();
				return rhsDate.compareTo(lhsDate);
			}
		};
		if (isInMemoryStorage()) {
			Collections.sort(uploads, comparator);
			return Collections.unmodifiableList(uploads);
		} else {
			List<UploadData> uploadDataList = listDatabaseItems(UploadData.class, UploadDao.getInstance().getORMLiteDao().queryBuilder());
			Collections.sort(uploadDataList, comparator);
			for (UploadData uploadData : uploadDataList) {
				uploadData.updateAge();
			}
			return Collections.unmodifiableList(uploadDataList);
		}
	}

	/**
	 * In memory mode the upload must already be in the list. In database mode exactly one row must
	 * match internalUploadID.
	 */
	public void updateUpload(final UploadData uploadData) {
		if (isInMemoryStorage()) {
			int position = uploads.indexOf(uploadData);
			uploads.set(position, uploadData);
		} else {
			final UploadDao uploadDao = UploadDao.getInstance();
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					QueryBuilder<Upload, Long> queryBuilder = uploadDao.getORMLiteDao().queryBuilder();
					queryBuilder.where().eq("internalUploadID", uploadData.getInternalID());
					Upload upload = uploadDao.readExactlyOneCheck(queryBuilder.query(), "Upload ID field should be unique");
					uploadData.assignDetailsToDBObject(upload);
					uploadDao.update(upload);
				}
			});
		}
	}

	public void loadAppointments(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isAppointmentsLoaded();
		if (!isCached || forceRefresh) {
			AppointmentsLoader appointmentsLoader = new AppointmentsLoader(applicationContext, progressBar);
			appointmentsLoader.loadAppointments();
		} else {
			sendBroadcast("appointmentsLoaded", true);
		}
	}

	/**
	 * Full replacement of appointments on success, then the flag is set.
	 */
	void saveAppointments(List<AppointmentData> appointmentData, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				appointments.clear();
				appointments.addAll(appointmentData);
			} else {
				resetDatabaseItems(Appointment.class, AppointmentDao.getInstance(), appointmentData);
			}
			sharedPreferences.setAppointmentsLoaded(true);

		}
		sendBroadcast("appointmentsLoaded", result);
	}

	public List<AppointmentData> listAppointments() {
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(appointments);
		} else {
			return Collections.unmodifiableList(listDatabaseItems(AppointmentData.class, AppointmentDao.getInstance().getORMLiteDao().queryBuilder()));
		}
	}

	public void loadPayments(boolean forceRefresh, ProgressBar progressBar) {
		final boolean isCached = sharedPreferences.isPaymentsLoaded();
		if (!isCached || forceRefresh) {
			PaymentsLoader paymentsLoader = new PaymentsLoader(applicationContext, progressBar);
			paymentsLoader.loadPayments();
		} else {
			sendBroadcast("PaymentsLoaded", true);
		}
	}

	/**
	 * Save the given payment data into the db
	 * @param payments the payments to save
	 * @param result if the payments were successfully retrieved
	 * @param showInUserPayments whether the saved payments are included in the user's payment list
	 */
	public void savePayments(final List<PaymentData> payments, boolean result, final boolean showInUserPayments) {
		if (result) {
			for (final PaymentData requestPayment : payments) {
				final String paymentID = requestPayment.getPaymentID();
				if (isInMemoryStorage()) {
					if (!this.payments.contains(requestPayment)) {
						this.payments.add(requestPayment);
					}
				} else {
					Transaction.run(new Transaction.Work() {
						@Override
						public void work() throws Exception {
							PaymentDao paymentDao = PaymentDao.getInstance();
							// A payment with an empty ID is never looked up, so it is always
							// inserted as a new row. Otherwise the lookup matches both paymentID
							// and caseID.
							Payment payment = StringUtil.isNullOrEmpty(paymentID) ? null : paymentDao.readAtMostOneByPaymentID(paymentID, requestPayment.getCaseID());
							Payment dbPayment = new Payment();
							requestPayment.assignDetailsToDBObject(dbPayment);
							dbPayment.setShowInUserPayments(showInUserPayments);

							// Add the payment to db if it doesn't exist
							if (payment == null) {
								paymentDao.insert(dbPayment);
							}
							// Otherwise update it
							else {
								// The new object takes the existing row's internal ID and is
								// written as a full update, so every field, including
								// showInUserPayments, comes from this save.
								dbPayment.setInternalPaymentID(payment.getInternalPaymentID());
								paymentDao.update(dbPayment);
							}
						}
					});
				}
			}
			sharedPreferences.setPaymentsLoaded(true);
		}

		sendBroadcast("PaymentsLoaded", result);
	}

	/**
	 * List all payments that the user can see
	 * @return all payments that the user can see
	 */
	public List<PaymentData> listAllPayments() {
		// In database mode only rows with showInUserPayments set are returned, newest paymentDate
		// first. In memory mode every stored payment is returned in insertion order. The query is
		// built inside one transaction and run inside another, by listDatabaseItems.
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(payments);
		} else {
			final PaymentDao paymentDao = PaymentDao.getInstance();
			return Collections.unmodifiableList(listDatabaseItems(PaymentData.class, Transaction.get(new Transaction.Getter<QueryBuilder<Payment, Long>>() {
				@Override
				public QueryBuilder<Payment, Long> get() throws Exception {
					QueryBuilder<Payment, Long> queryBuilder = paymentDao.getORMLiteDao().queryBuilder();
					queryBuilder.orderBy("paymentDate", false);
					queryBuilder.where().eq("showInUserPayments", true);
					return queryBuilder;
				}
			})));
		}
	}

	/**
	 * Upcoming payments come first, then past ones. In memory mode upcoming payments are sorted by
	 * paymentDate ascending, which needs non-null dates, while past ones keep insertion order. In
	 * database mode both groups are ordered by the "order" column ascending. Example: upcoming on
	 * the 9th and 3rd plus one past payment gives 3rd, 9th, past.
	 */
	public List<PaymentData> listPayments() {
		if (isInMemoryStorage()) {
			List<PaymentData> upcomingPayments = new ArrayList<>();
			List<PaymentData> pastPayments = new ArrayList<>();
			for (PaymentData payment : payments) {
				if (payment.isUpcomingPaymentInd()) {
					upcomingPayments.add(payment);
				} else {
					pastPayments.add(payment);
				}
			}
			Collections.sort(upcomingPayments, new Comparator<PaymentData>() {
				@Override
				public int compare(PaymentData lhs, PaymentData rhs) {
					return lhs.getPaymentDate().compareTo(rhs.getPaymentDate());
				}
			});
			upcomingPayments.addAll(pastPayments);
			return Collections.unmodifiableList(upcomingPayments);
		} else {
			final PaymentDao paymentDao = PaymentDao.getInstance();
			QueryBuilder<Payment, Long> upcomingPaymentsBuilder = Transaction.get(new Transaction.Getter<QueryBuilder<Payment, Long>>() {
				@Override
				public QueryBuilder<Payment, Long> get() throws Exception {
					QueryBuilder<Payment, Long> queryBuilder = paymentDao.getORMLiteDao().queryBuilder();
					queryBuilder.orderBy("order", true);
					queryBuilder.where().eq("upcomingPayment", true);
					return queryBuilder;
				}
			});
			QueryBuilder<Payment, Long> pastPaymentsBuilder = Transaction.get(new Transaction.Getter<QueryBuilder<Payment, Long>>() {
				@Override
				public QueryBuilder<Payment, Long> get() throws Exception {
					QueryBuilder<Payment, Long> queryBuilder = paymentDao.getORMLiteDao().queryBuilder();
					queryBuilder.orderBy("order", true);
					queryBuilder.where().eq("upcomingPayment", false);
					return queryBuilder;
				}
			});
			List<PaymentData> upcomingPayments = listDatabaseItems(PaymentData.class, upcomingPaymentsBuilder);
			List<PaymentData> pastPayments = listDatabaseItems(PaymentData.class, pastPaymentsBuilder);
			upcomingPayments.addAll(pastPayments);
			return Collections.unmodifiableList(upcomingPayments);
		}
	}

	/**
	 * In memory mode only paymentID is compared and caseID is ignored, so the first match wins.
	 * The scan uses listAllPayments. In database mode both IDs must match, and a new PaymentData
	 * is always returned.
	 */
	public PaymentData readPayment(final String paymentID, final String caseID) {
		if (isInMemoryStorage()) {
			for (PaymentData data : listAllPayments()) {
				if (paymentID.equals(data.getPaymentID())) {
					return data;
				}
			}
			return null;
		} else {
			Payment payment = Transaction.get(new Transaction.Getter<Payment>() {
				@Override
				public Payment get() throws Exception {
					PaymentDao paymentDao = PaymentDao.getInstance();
					return paymentDao.readAtMostOneByPaymentID(paymentID, caseID);
				}
			});
			PaymentData paymentData = new PaymentData();
			paymentData.setDetailsFromDBObject(payment);
			return paymentData;
		}
	}

	/**
	 * Payable types are merged by equals. When a type is already held, the cases from the stored
	 * copy come first, then new ones, with duplicates dropped. For example [c1, c2] merged with
	 * [c2, c3] gives [c1, c2, c3], and the incoming object replaces the stored one. Not wrapped in
	 * a Transaction, so SQLException from the DAO reaches the caller.
	 */
	public void addPayableTypes(List<PayableType> payableTypes) throws SQLException {
		PaymentTypeDao paymentTypeDao = PaymentTypeDao.getInstance();
		for (PayableType payableType : payableTypes) {
			if (this.payableTypes.contains(payableType)) {
				int index = this.payableTypes.indexOf(payableType);
				PayableType existing = this.payableTypes.get(index);
				PayableCase[] casesFrom = existing.getCases();
				PayableCase[] casesWith = payableType.getCases();
				List<PayableCase> combinedCases = new ArrayList<>();
				for (PayableCase payableCase : casesFrom) {
					if (!combinedCases.contains(payableCase)) {
						combinedCases.add(payableCase);
					}
				}
				for (PayableCase payableCase : casesWith) {
					if (!combinedCases.contains(payableCase)) {
						combinedCases.add(payableCase);
					}
				}
				payableType.setPayableCases(combinedCases.toArray(new PayableCase[0]));
				this.payableTypes.set(index, payableType);
			} else {
				// Link the payment type back to the type in the database
				payableType.setPaymentTypeInternalID(paymentTypeDao.read(payableType.getPaymentTypeID()).getInternalID());

				this.payableTypes.add(payableType);
			}
		}

	}

	/**
	 * Always served from memory, in whatever storage mode is active.
	 */
	public List<PayableType> listPayableTypes() {
		return Collections.unmodifiableList(payableTypes);
	}

	public void loadOffices(boolean forceRefresh) {
		final boolean isCached = sharedPreferences.isOfficesLoaded();
		if (!isCached || forceRefresh) {
			OfficeLoader officeLoader = new OfficeLoader(getApplicationContext());
			officeLoader.loadOffices();
		} else {
			sendBroadcast("OfficesLoaded", true);
		}
	}

	public void saveOffices(List<OfficeData> officeDataList, boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				offices.clear();
				offices.addAll(officeDataList);
			} else {
				resetDatabaseItems(Office.class, OfficeDao.getInstance(), officeDataList);
			}
			sharedPreferences.setOfficesLoaded(true);
		}

		sendBroadcast("OfficesLoaded", result);
	}

	/**
	 * List all offices that the user can see
	 * @return all offices that the user can see
	 */
	public List<OfficeData> listOffices() {
		if (isInMemoryStorage()) {
			return Collections.unmodifiableList(offices);
		} else {
			return Collections.unmodifiableList(listDatabaseItems(OfficeData.class, OfficeDao.getInstance().getORMLiteDao().queryBuilder()));
		}
	}

	/**
	 * In memory mode null is returned when no office matches. In database mode a new OfficeData is
	 * always returned, filled from the lookup result.
	 */
	public OfficeData readOffice(final String officeID) {
		if (isInMemoryStorage()) {
			for (OfficeData officeData : listOffices()) {
				if (officeID.equals(officeData.getOfficeID())) {
					return officeData;
				}
			}
			return null;
		} else {
			Office office = Transaction.get(new Transaction.Getter<Office>() {
				@Override
				public Office get() throws Exception {
					return OfficeDao.getInstance().readAtMostOneByOfficeID(officeID);
				}
			});
			OfficeData officeData = new OfficeData();
			officeData.setDetailsFromDBObject(office);
			return officeData;
		}
	}

	/**
	 * Reads the preference directly, not isInMemoryStorage(), so a subclass override of that
	 * method does not affect this one. In memory mode an item matches only if screen ID, related
	 * type (same enum constant) and related ID all match. A new list is returned.
	 */
	public List<DynamicScreenItem> listDynamicScreenItems(final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE relatableType, final String relatableID) {
		if (sharedPreferences.isDeviceDataInMemory()) {
			List<DynamicScreenItem> items = new ArrayList<>();
			for (DynamicScreenItem dynamicScreenItem : dynamicScreenItems) {
				if (dynamicScreenItem.getScreenID().equals(screenID) &&
						dynamicScreenItem.getRelatedType() == relatableType &&
						dynamicScreenItem.getSorRelatedID().equals(relatableID)) {
					items.add(dynamicScreenItem);
				}
			}
			return items;
		} else {
			return Transaction.get(new Transaction.Getter<List<DynamicScreenItem>>() {
				@Override
				public List<DynamicScreenItem> get() throws Exception {
					return DynamicScreenItemDao.getInstance().listByScreenID(screenID, relatableType, relatableID);
				}
			});
		}
	}

	/**
	 * Example: screen "S1", type "CASE", ID "42" gives "broadcast_list_S1_CASE_42". Load and save
	 * pass relatableType.toString() as relatedType, so receivers must build the action the same
	 * way.
	 */
	public static String getDynamicScreenBroadcastAction(String screenID, String relatedType, String relatableID) {
		return "broadcast_list_" + screenID + "_" + relatedType + "_" + relatableID;
	}

	/**
	 * Same pattern with the "broadcast_table_" prefix, used by the dynamic table load and save.
	 */
	public static String getDynamicTableScreenBroadcastAction(String screenID, String relatedType, String relatableID) {
		return "broadcast_table_" + screenID + "_" + relatedType + "_" + relatableID;
	}


	/**
	 * Both the cache flag and the broadcast action are keyed by the full (screen, type, ID)
	 * triple, so each combination is cached on its own.
	 */
	public void loadDynamicScreenItems(boolean forceRefresh, String screenID, DynamicScreenItemRelatable.RELATABLE_TYPE relatableType, String relatableID) {
		boolean isCached = sharedPreferences.isDynamicScreenDataLoaded(screenID, relatableType, relatableID);
		if (!isCached || forceRefresh) {
			DynamicScreenItemLoader loader = new DynamicScreenItemLoader(getApplicationContext());
			loader.loadDynamicScreenItems(screenID, relatableType, relatableID);
		} else {
			sendBroadcast(getDynamicScreenBroadcastAction(screenID, relatableType.toString(), relatableID), true);
		}
	}

	/**
	 * Replacement covers only the given triple: in memory mode matching items are removed before
	 * the new ones are added, and items for other screens or IDs are untouched. The flag for the
	 * triple is set only on success.
	 */
	public void saveDynamicScreenItems(final String screenID, final DynamicScreenItemRelatable.RELATABLE_TYPE relatableType, final String relatableID, final List<DynamicScreenItem> items, final boolean result) {
		if (result) {
			if (isInMemoryStorage()) {
				List<DynamicScreenItem> toRemove = new ArrayList<>();
				for (DynamicScreenItem dynamicScreenItem : dynamicScreenItems) {
					if (dynamicScreenItem.getScreenID().equals(screenID) && dynamicScreenItem.getSorRelatedID().equals(relatableID) && dynamicScreenItem.getRelatedType() == relatableType) {
						toRemove.add(dynamicScreenItem);
					}
				}
				dynamicScreenItems.removeAll(toRemove);
				dynamicScreenItems.addAll(items);
			} else {
				Transaction.run(new Transaction.Work() {
					@Override
					public void work() throws Exception {
						DynamicScreenItemDao.getInstance().replaceItemsForScreen(screenID, relatableType, relatableID, items);
					}
				});
			}
			sharedPreferences.setDynamicScreenDataLoaded(screenID, relatableType, relatableID, true);
		}

		sendBroadcast(getDynamicScreenBroadcastAction(screenID, relatableType.toString(), relatableID), result);
	}

	/**
	 * Adds a single item with no duplicate check and sends no broadcast.
	 */
	public void saveDynamicScreenItem(final DynamicScreenItem dynamicScreenItem) {
		if (isInMemoryStorage()) {
			dynamicScreenItems.add(dynamicScreenItem);
		} else {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					DynamicScreenItemDao.getInstance().insert(dynamicScreenItem);
				}
			});
		}
	}

	/**
	 * In memory mode removal uses equals and removes the first equal item only.
	 */
	public void deleteDynamicScreenItem(final DynamicScreenItem dynamicScreenItem) {
		if (isInMemoryStorage()) {
			dynamicScreenItems.remove(dynamicScreenItem);
		} else {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					DynamicScreenItemDao.getInstance().delete(dynamicScreenItem);
				}
			});
		}
	}

	/**
	 * In memory mode items are matched on getDynamicScreenDataID(), which must not be null for any
	 * stored item. In database mode the DAO's lookup by server ID is used.
	 */
	public DynamicScreenItem readDynamicScreenItem(final String dynamicScreenDataID) {
		if (isInMemoryStorage()) {
			for (DynamicScreenItem dynamicScreenItem : dynamicScreenItems) {
				if (dynamicScreenItem.getDynamicScreenDataID().equals(dynamicScreenDataID)) {
					return dynamicScreenItem;
				}
			}
			return null;
		} else {
			return Transaction.get(new Transaction.Getter<DynamicScreenItem>() {
				@Override
				public DynamicScreenItem get() throws Exception {
					return DynamicScreenItemDao.getInstance().readAtMostOneBySORID(dynamicScreenDataID);
				}
			});
		}
	}

	/**
	 * In memory mode nothing happens if no equal item is stored.
	 */
	public void updateDynamicScreenItem(final DynamicScreenItem dynamicScreenItem) {
		if (isInMemoryStorage()) {
			int index = dynamicScreenItems.indexOf(dynamicScreenItem);
			if (index != -1) {
				dynamicScreenItems.set(index, dynamicScreenItem);
			}
		} else {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					DynamicScreenItemDao.getInstance().update(dynamicScreenItem);
				}
			});
		}
	}

	/**
	 * Database only, whatever the storage mode. The DAO takes relatableID before relatableType
	 * here, unlike in saveDynamicTableData.
	 */
	public List<DynamicData> readDynamicTable(final String screenID, final DynamicDataRelatable.RelatableType relatableType, final String relatableID) {
		return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
			@Override
			public List<DynamicData> get() throws Exception {
				return DynamicDataDAO.getInstance().listByScreenID(screenID, relatableID, relatableType);
			}
		});
	}

	/**
	 * The flag is keyed by relatableType.toString(), matching what saveDynamicTableData stores.
	 */
	public void loadDynamicTable(boolean forceRefresh, String screenID, DynamicDataRelatable.RelatableType relatableType, String relatableID) {
		boolean isCached = sharedPreferences.isDynamicTableDataLoaded(screenID, relatableType.toString(), relatableID);
		if (!isCached || forceRefresh) {
			DynamicTableLoader loader = new DynamicTableLoader(getApplicationContext());
			loader.loadDynamicTableData(screenID, relatableType, relatableID);
		} else {
			sendBroadcast(getDynamicTableScreenBroadcastAction(screenID, relatableType.toString(), relatableID), true);
		}
	}

	/**
	 * Always stored in the database, replacing the rows for this screen, type and ID triple.
	 */
	public void saveDynamicTableData(final String screenID, final String relatableID, final DynamicDataRelatable.RelatableType relatableType, final List<DynamicData> items, final boolean result) {
		if (result) {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					DynamicDataDAO.getInstance().replaceItemsForScreen(screenID, relatableType, relatableID, items);
				}
			});
			sharedPreferences.setDynamicTableDataLoaded(screenID, relatableType.toString(), relatableID, true);
		}
		sendBroadcast(getDynamicTableScreenBroadcastAction(screenID, relatableType.toString(), relatableID), result);
	}

	public void loadRequiredDocuments(boolean forceRefresh, ProgressBar progressBar) {
		boolean isCached = sharedPreferences.isRequiredDocumentsLoaded();
		if (!isCached || forceRefresh) {
			RequiredDocumentsLoader requiredDocumentsLoader = new RequiredDocumentsLoader(applicationContext, progressBar);
			requiredDocumentsLoader.loadRequiredDocuments();
		} else {
			sendBroadcast("RequiredDocumentsLoaded", true);
		}
	}

	/**
	 * Database only. All required documents and groups are deleted, then each group is inserted
	 * with its list position as its order, and its documents are inserted pointing at it.
	 * Everything runs in one transaction, and the passed-in RequiredDocument objects are changed
	 * by setGroupID.
	 */
	void saveRequiredDocuments(final List<RequiredDocumentGroupData> requiredDocumentsGroups, boolean result) {
		if (result) {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					RequiredDocumentDao requiredDocumentDao = RequiredDocumentDao.getInstance();
					RequiredDocumentGroupDao requiredDocumentGroupDao = RequiredDocumentGroupDao.getInstance();
					requiredDocumentDao.deleteAll();
					requiredDocumentGroupDao.deleteAll();
					for (int i = 0; i < requiredDocumentsGroups.size(); i++) {
						RequiredDocumentGroupData requiredDocumentsGroup = requiredDocumentsGroups.get(i);
						RequiredDocumentGroup requiredDocumentGroup = new RequiredDocumentGroup();
						requiredDocumentGroup.setTitle(requiredDocumentsGroup.getTitle());
						requiredDocumentGroup.setOrder(i);
						requiredDocumentGroupDao.insert(requiredDocumentGroup);
						// Read after the insert so that it holds the internal ID that the insert
						// assigned to the group.
						int groupID = requiredDocumentGroup.getInternalID();

						for (RequiredDocument requiredDocument : requiredDocumentsGroup.getRequiredDocuments()) {
							requiredDocument.setGroupID(groupID);
							requiredDocumentDao.insert(requiredDocument);
						}
					}
				}
			});

			sharedPreferences.setRequiredDocumentsLoaded(true);
		}
		sendBroadcast("RequiredDocumentsLoaded", result);
	}

	/**
	 * Builds a flat list for display: for each group in readAll order, an optional separator and
	 * then that group's documents sorted by their order value. Documents are matched to groups by
	 * comparing each document's group ID with each group's internal ID, one group at a time.
	 */
	public List<RequiredDocumentListItem> listRequiredDocuments() {
		return Transaction.get(new Transaction.Getter<List<RequiredDocumentListItem>>() {
			@Override
			public List<RequiredDocumentListItem> get() throws Exception {
				RequiredDocumentDao requiredDocumentDao = RequiredDocumentDao.getInstance();
				List<RequiredDocument> requiredDocuments = requiredDocumentDao.readAll();
				RequiredDocumentGroupDao groupDao = RequiredDocumentGroupDao.getInstance();
				List<RequiredDocumentGroup> groups = groupDao.readAll();

				List<RequiredDocumentListItem> listItems = new ArrayList<>();

				int groupCount = groups.size();

				for (int i = 0; i < groups.size(); i++) {
					RequiredDocumentGroup group = groups.get(i);
					List<RequiredDocumentListData> requiredDocumentListItems = new ArrayList<>();

					for (int j = 0; j < requiredDocuments.size(); j++) {
						RequiredDocument requiredDocument = requiredDocuments.get(j);
						if (requiredDocument.getGroupID() == group.getInternalID()) {
							RequiredDocumentListData listData = parseRequiredDocumentListData(requiredDocument);
							requiredDocumentListItems.add(listData);
						}
					}

					String title = group.getTitle();

					boolean showTitle = !StringUtil.isNullOrEmpty(title);
					boolean isFirstGroup = i == 0;

					// Don't show separators if there is only 1 group
					if (groupCount > 1) {
						// Don't show the separator for the first group if there is no group title specified
						if (showTitle || !isFirstGroup) {
							if (showTitle) {
								title = applicationContext.getString(R.string.required_documents_group_title, title, requiredDocumentListItems.size());
							} else {
								title = "";
							}
							listItems.add(new RequiredDocumentSeparator(title));
						}
					}

					Collections.sort(requiredDocumentListItems, new Comparator<RequiredDocumentListData>() {
						@Override
						public int compare(RequiredDocumentListData o1, RequiredDocumentListData o2) {
							int compare1Order = o1.getOrder();
							int compare2Order = o2.getOrder();
							return Integer.compare(compare1Order, compare2Order);
						}
					});
					listItems.addAll(requiredDocumentListItems);
				}

				return Collections.unmodifiableList(listItems);
			}
		});
	}

	/**
	 * Turns one stored required document into a display row: it builds texts for client, due date,
	 * case type and category, tints the icon, and joins the lines into one text.
	 */
	private RequiredDocumentListData parseRequiredDocumentListData(RequiredDocument requiredDocument) {
		Drawable defaultIcon = getApplicationContext().getDrawable(R.drawable.ic_required_document);
		String clientText;
		String clientName = requiredDocument.getClientName();
		// With a name and a date of birth, the client text is the formatted string of name and
		// age; with a name only, it is the name; with no name, it is null and that line is
		// skipped.
		if (!StringUtil.isNullOrEmpty(clientName)) {
			String clientDoB = requiredDocument.getClientDateOfBirth();
			if (!StringUtil.isNullOrEmpty(clientDoB)) {
				clientText = applicationContext.getString(R.string.required_documents_client, clientName, requiredDocument.getClientAge());
			} else {
				clientText = clientName;
			}
		} else {
			clientText = null;
		}

		String dueDate = requiredDocument.getDueDate();
		String dueDateText = null;
		// The due date is parsed as an ISO date string and shown in the system's human-readable
		// format inside the due-date string resource.
		if (!StringUtil.isNullOrEmpty(dueDate)) {
			Date dueDateDate = DateUtil.parseISODateString(dueDate);
			String formattedDate = DateUtil.getSystemFormattedHumanReadableDate(applicationContext, dueDateDate);
			dueDateText = applicationContext.getString(R.string.required_documents_due_date, formattedDate);
		}

		String codeType;
		String code = requiredDocument.getCaseType();
		// The case type is preferred. If it is empty, the application type is used and looked up
		// in the "DMApplicationType" table instead of "DMCaseType".
		if (StringUtil.isNullOrEmpty(code)) {
			code = requiredDocument.getApplicationType();
			codeType = "DMApplicationType";
		}
		else {
			codeType = "DMCaseType";
		}
		CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
		String codeValue = null;
		if (!StringUtil.isNullOrEmpty(code)) {
			CodeLookupEntry codeLookupEntry = codeLookupCollection.get(codeType, code);
			codeValue = codeLookupEntry.getValue();
		}

		String caseReference = requiredDocument.getCaseReference();
		// With a case reference and a code value, both go into the case-type string resource; with
		// only a reference, the reference alone is used.
		if (!StringUtil.isNullOrEmpty(caseReference)) {
			if (!StringUtil.isNullOrEmpty(codeValue)) {
				codeValue = applicationContext.getString(R.string.required_documents_case_type, caseReference, codeValue);
			} else {
				codeValue = caseReference;
			}
		}

		String categoryCode = requiredDocument.getCategory();
		CodeLookupEntry categoryCodeLookupEntry = codeLookupCollection.get("DMRequiredDocumentCategory", categoryCode);
		String categoryCodeValue = categoryCodeLookupEntry.getValue();

		String statusCode = requiredDocument.getStatus();
		CodeLookupEntry statusCodeLookupEntry = codeLookupCollection.get("DMRequiredDocumentStatus", statusCode);
		String statusCodeValue = statusCodeLookupEntry.getValue();

		List<String> docTypes = new ArrayList<>();
		String[] originalDocTypes = requiredDocument.getDocumentTypes();
		if (originalDocTypes != null) {
			docTypes.addAll(Arrays.asList(originalDocTypes));
		}

		String iconColor = requiredDocument.getIconColor();
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		// mutate() is called so that later changes to this icon do not alter other drawables
		// loaded from the same resource.
		Drawable icon = StringUtil.isNullOrEmpty(iconColor) ? defaultIcon.mutate() : ViewUtil.applyColourFilter(defaultIcon, Color.parseColor(iconColor));

		CharSequence requiredDocumentNote = StringUtil.formatHTML(requiredDocument.getNote());

		CharSequence customBodyText = StringUtil.formatHTML(requiredDocument.getListCustomBodyText());

		// The due date, client, case, note and custom body texts are joined in that order by
		// StringUtil.combineLines.
		CharSequence text = StringUtil.combineLines(applicationContext, new CharSequence[]{dueDateText, clientText, codeValue, requiredDocumentNote, customBodyText});

		return new RequiredDocumentListData(requiredDocument.getInternalID(), icon, categoryCodeValue, statusCodeValue,
				dueDateText, codeValue, clientText, requiredDocument.getNote(), requiredDocument.isDocumentsRequired(), docTypes, text, requiredDocument.getOrder());
	}

	public void loadBackEndSystems(boolean forceRefresh, ProgressBar progressBar) {
		boolean isCached = sharedPreferences.isBackEndSystemsLoaded();
		if (!isCached || forceRefresh) {
			BackEndSystemsLoader backEndSystemsLoader = new BackEndSystemsLoader(applicationContext, progressBar);
			backEndSystemsLoader.loadBackEndSystems();
		} else {
			sendBroadcast(BROADCAST_BACK_END_SYSTEMS_LOADED, true);
		}
	}

	/**
	 * Always stored in the database. On success all back-end system rows are replaced and the flag
	 * is set.
	 */
	public void saveBackEndSystems(List<BackEndSystemData> dataList, boolean result) {
		if (result) {
			resetDatabaseItems(BackEndSystem.class, BackEndSystemsDao.getInstance(), dataList);
			sharedPreferences.setBackEndSystemsLoaded(true);
		}

		sendBroadcast(BROADCAST_BACK_END_SYSTEMS_LOADED, result);
	}

	/**
	 * Database only. For each system, its configuration is read by reference in its own
	 * transaction, and the status text comes from the "DMBackendSystemConnectionStatus" code
	 * table.
	 */
	public List<BackEndSystemListData> listBackEndSystems() {
		List<BackEndSystemData> backEndSystemList = listDatabaseItems(BackEndSystemData.class, BackEndSystemsDao.getInstance().getORMLiteDao().queryBuilder());

		List<BackEndSystemListData> results = new ArrayList<>();
		CodeLookupCollection codeLookupCollection = CodeLookupCollection.getInstance();
		for (BackEndSystemData backEndSystem : backEndSystemList) {
			String reference = backEndSystem.getReference();
			BackEndSystemConfiguration config = Transaction.get(new Transaction.Getter<BackEndSystemConfiguration>() {
				@Override
				public BackEndSystemConfiguration get() throws Exception {
					BackEndSystemConfigurationDao dao = BackEndSystemConfigurationDao.getInstance();
					return dao.read(reference);
				}
			});
			// The icon is the drawable resource named after the lower-cased reference, so
			// reference "ABC" looks for "abc". getIdentifier returns 0 when there is no such
			// resource, and that becomes a null icon.
			int resID = applicationContext.getResources().getIdentifier(reference.toLowerCase(Locale.getDefault()), "drawable", applicationContext.getPackageName());
			CodeLookupEntry statusCodeEntry = codeLookupCollection.get("DMBackendSystemConnectionStatus", backEndSystem.getStatus());
			BackEndSystemListData data = new BackEndSystemListData(reference, config.getName(), statusCodeEntry.getValue(),
					StringUtil.formatHTML(backEndSystem.getListCustomBodyText()), backEndSystem.isClientCanConnect(),
					resID == 0 ? null : resID, backEndSystem.getOrder());
			results.add(data);
		}
		return results;
	}

	/**
	 * Runs the query inside one transaction, then turns each row into a new data object through
	 * its public no-argument constructor and setDetailsFromDBObject. Any reflection or copy
	 * failure is rethrown as a RuntimeException. Returns a new modifiable list.
	 */
	protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> List<DATA_OBJECT> listDatabaseItems(final Class<DATA_OBJECT> dataClass,
			final QueryBuilder<DB_OBJECT, Long> queryBuilder) {
		List<DATA_OBJECT> items = new ArrayList<>();

		List<DB_OBJECT> dbobjs = Transaction.get(new Transaction.Getter<List<DB_OBJECT>>() {
			@Override
			public List<DB_OBJECT> get() throws Exception {
				return queryBuilder.query();
			}
		});
		for (DB_OBJECT dbobj : dbobjs) {
			try {
				DATA_OBJECT data = dataClass.getConstructor().newInstance();
				data.setDetailsFromDBObject(dbobj);
				items.add(data);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return items;
	}

	/**
	 * The delete and the re-inserts are separate transactions, so they do not commit together. A
	 * reader between them can see an empty or partly filled table.
	 */
	protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> void resetDatabaseItems(final Class<DB_OBJECT> dbClazz, final BaseDMDao<DB_OBJECT> dao, final List<DATA_OBJECT> dataObjects) {
		// Delete all items
		Transaction.run(new Transaction.Work() {
			@Override
			public void work() throws Exception {
				dao.deleteAll();
			}
		});

		// Re-add
		addDatabaseItems(dbClazz, dao, dataObjects);
	}

	/**
	 * Each item is inserted in its own transaction through a new instance of the database class,
	 * which needs a public no-argument constructor. An empty list inserts nothing.
	 */
	protected <DB_OBJECT, DATA_OBJECT extends BaseDMData<DB_OBJECT>> void addDatabaseItems(final Class<DB_OBJECT> dbClazz, final BaseDMDao<DB_OBJECT> dao, final List<DATA_OBJECT> dataObjects) {
		// Insert each item in its own transaction
		for (final DATA_OBJECT data : dataObjects) {
			Transaction.run(new Transaction.Work() {
				@Override
				public void work() throws Exception {
					DB_OBJECT dbObject = dbClazz.getConstructor().newInstance();
					data.assignDetailsToDBObject(dbObject);
					dao.insert(dbObject);
				}
			});

		}
	}

	/**
	 * Returns the live map itself, so changes made through it alter which dashboard types
	 * listDashboardItems can build.
	 */
	Map<String, Class<? extends DashboardData>> getDashboardDataClasses() {
		return dashboardDataClasses;
	}
}
