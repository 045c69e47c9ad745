/*
 * Lists the notes of one month and year, taken from the intent extras. When a user is signed in,
 * the notes come from Firebase Realtime Database through a live query; otherwise they come from
 * the local SQLite note table. NoteAdapter shows them with a date layout the user picks and stores
 * in the "GeneralSettings" preferences. A long press starts an action mode for deleting several
 * notes, confirmed through AlertDialogHelper and handled in onPositiveClick.
 * NoteAdapter.deleteNote cancels each day's alarm, removes the note and refreshes the widget and
 * the main pager.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.classes.Reminder_recv;
import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

import app.lanvomex.base.DeleteNoteListener;
import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.core.AlertDialogHelper;
import app.lanvomex.core.AppPreferences;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.InterstitialManager;
import app.lanvomex.core.RecyclerTouchListener;
import app.lanvomex.core.TextEntry;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own ActionMode.Callback for multi-select, and as the listener that
 * AlertDialogHelper calls back with the "from" code given to showDialog.
 */
public class Month_Note extends AppCompatActivity implements ActionMode.Callback,
		AlertDialogHelper.DialogActionListener {
	public ActionMode actionMode;
	public InterstitialManager adHelper;
	/**
	 * Set in onCreate; NoteAdapter uses it for row colors and for the widget intent.
	 */
	public static Context appContext;
	public AlertDialogHelper dialogHelper;
	/**
	 * Replaced whenever the list is rebuilt (format change, each remote update, local load);
	 * DeleteConfirmListener and the remote delete callback use this static reference.
	 */
	public static NoteAdapter adapter;
	public static NoteDatabaseHelper dbHelper;
	public RecyclerView.LayoutManager layoutManager;
	/**
	 * The same list instance is handed to every NoteAdapter built here, so changes to it show
	 * after notifyDataSetChanged.
	 */
	public List<TextEntry> notes;
	public ImageButton addNoteButton;
	public ImageButton allNotesButton;
	public ImageButton dateFormatButton;
	public TextView emptyMessage;
	public boolean inSelectionMode = false;
	public static RecyclerView recyclerView;
	/**
	 * A new list is made when selection starts and when the action mode ends; toggleSelection and
	 * onDestroyActionMode point the adapter at it.
	 */
	public List<TextEntry> selectedNotes = new ArrayList<TextEntry>();
	/**
	 * In signed-in mode this is matched against each record's "date" child and selectedYear
	 * against its categoryId; locally they match n_month and n_year.
	 */
	public static String selectedMonth;
	public static String selectedYear;
	public Toolbar toolbar;
	public FirebaseAuth auth;
	public FirebaseUser currentUser;
	public String userId;
	public DatabaseReference database;
	/**
	 * Both are kept so onDestroy can detach the live listener; they stay null when no user is
	 * signed in.
	 */
	public Query noteQuery;
	public ValueEventListener noteListener;

	static {
		AppPreferences preferences = MainActivity.appPreferences;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Shows the interstitial loaded in onCreate after the default back handling.
		adHelper.showAd();
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Note.sourceScreen = "viewnote";
		appContext = getApplicationContext();
		dbHelper = MainActivity.notesDatabase;
		AppPreferences preferences = MainActivity.appPreferences;
		setContentView(R.layout.activity_view__note);
		adHelper = new InterstitialManager(getApplicationContext());
		// Loaded here so an ad is ready by the time onBackPressed calls showAd.
		adHelper.loadAd("T");
		dialogHelper = new AlertDialogHelper(this);
		notes = new ArrayList<TextEntry>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		TextView currentMonth = (TextView) findViewById(R.id.currentMonth);
		allNotesButton = (ImageButton) findViewById(R.id.all_note);
		dateFormatButton = ((ImageButton) findViewById(R.id.date_format));
		dateFormatButton.setImageResource(R.drawable.ic_view_day);
		dateFormatButton.setVisibility(View.VISIBLE);
		addNoteButton = (ImageButton) findViewById(R.id.edit_but);
		emptyMessage = ((TextView) findViewById(R.id.emptyMsg));
		addNoteButton.setImageResource(R.drawable.ic_add_black_24dp);
		allNotesButton.setImageResource(R.drawable.ic_library_books_black_24dp);
		currentMonth.setText("Month Note");
		currentMonth.setTextSize(22);
		auth = FirebaseAuth.getInstance();
		currentUser = auth.getCurrentUser();
		database = FirebaseDatabase.getInstance().getReference();

		Bundle b = getIntent().getExtras();
		// Both loading branches filter on these two extras, so the intent must carry "month" and
		// "year".
		selectedMonth = b.getString("month");
		selectedYear = b.getString("year");

		recyclerView = (RecyclerView) findViewById(R.id.list);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		allNotesButton.setVisibility(View.VISIBLE);
		addNoteButton.setVisibility(View.VISIBLE);

		Window window = getWindow();
		// setStatusBarColor only takes effect when the window draws the system bar backgrounds.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.ColorPrimaryDark));

		// select date format using button click
		dateFormatButton.setOnClickListener(new View.OnClickListener() {
			// Lets the user pick one of five sample layouts. The picked list index, 0 to 4, is
			// saved as date_formate and read back by onBindViewHolder.
			public void onClick(View v) {
				// Declaring the AlertDialog Builder
				TextView titleView = new TextView(Month_Note.this);
				titleView.setText("Select Date format");
				titleView.setBackgroundColor(appContext.getResources().getColor(R.color.ColorPrimary));
				titleView.setPadding(20, 20, 20, 20);
				titleView.setTextColor(Color.WHITE);
				titleView.setTextSize(15);

				AlertDialog.Builder alert = new AlertDialog.Builder(Month_Note.this);
				alert.setCustomTitle(titleView);
				// The order must match the branches in onBindViewHolder: 0 dd-MM-yyyy, 1
				// dd-MMM-yyyy, 2 dd-MMMM-yyyy, 3 MM-dd-yyyy, 4 yyyy-MM-dd.
				final String[] arrayFormat = new String[] { "30-01-2017",
						"30-Jan-2017", "30-January-2017", "01-30-2017",
						"2017-01-30" };
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.date_format, null);

				alert.setView(view); // set the view to the alert dialog
				ListView listView = (ListView) view.findViewById(R.id.listview1);
				// Creating the DialogInterface and get the builder instance.
				final Dialog p = alert.create();
				// displayed the dialog using the Show() method.
				p.show();

				ArrayAdapter arrayAdapterFormat = new ArrayAdapter(
						getApplicationContext(), R.layout.textview, arrayFormat);

				listView.setAdapter(arrayAdapterFormat);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						SharedPreferences settings = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("date_formate", position);
						// apply updates the in-memory preferences at once, so the adapter built
						// next already reads the new index.
						editor.apply();
						// A new adapter makes every visible row bind again with the new format.
						adapter = new NoteAdapter(Month_Note.this, notes, selectedNotes);
						recyclerView.setAdapter(adapter);
						p.dismiss();
					}
				});

			}
		});

		// add new note on button click
		addNoteButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(Month_Note.this, Note.class);

				Calendar cal = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so adding one gives 1 to 12; January becomes 1.
				int intMonth = cal.get(Calendar.MONTH) + 1;
				int intYear = cal.get(Calendar.YEAR);
				int intDay = cal.get(Calendar.DAY_OF_MONTH);

				i.putExtra("day", intDay);
				i.putExtra("month", intMonth);
				i.putExtra("year", intYear);
				startActivity(i);
			}
		});
		allNotesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Month_Note.this, All_Note.class);
				startActivity(i);
			}
		});

		auth = FirebaseAuth.getInstance();
		currentUser = auth.getCurrentUser();
		if (currentUser != null) {
			userId = currentUser.getUid();
			database = FirebaseDatabase.getInstance().getReference();
			// Fetches the user's records whose "date" child equals selectedMonth; the year is
			// filtered on this side against categoryId.
			Query query = database.child("users").child(userId).orderByChild("date").equalTo(selectedMonth);
			ValueEventListener queryListener = new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// The listener fires with the full result on every remote change, so the list
					// is cleared and refilled each time.
					notes.clear();
					for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
						CalendarEvent note = childSnapshot.getValue(CalendarEvent.class);
						String catId =  "" + note.categoryId;
						if (catId.equals(selectedYear)) {
							// In remote records, description holds the day, date the month and
							// categoryId the year. They fill the same slots as the local n_date,
							// n_month and n_year, which the adapter reads as day, month and year.
							TextEntry textEntry =
									new TextEntry(childSnapshot.getKey(),
											note.title,
											note.subtitle,
											note.description,
											note.date,
											"" + note.categoryId
									);
							notes.add(textEntry);
						}

						long datemillis = new Date().getTime();

						// Sorts on the dd/MM/yyyy date built from day, month and year; dd and MM
						// also accept one digit, so 5/3/2024 sorts before 12/3/2024. Because the
						// sort runs after each child, the list is sorted once the loop ends.
						Collections.sort(notes, new Comparator() {
							public int compare(Object o1, Object o2) {
								TextEntry x1 = (TextEntry) o1;
								TextEntry x2 = (TextEntry) o2;
								String eventDate1 = x1.unit + "/" + x1.label + "/" + x1.note ;
								String eventDate2 = x2.unit + "/" + x2.label + "/" + x2.note ;
								DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
								Date date1 = null;
								Date date2 = null;

								try {
									date1 = dateFormat.parse(eventDate1);
									date2 = dateFormat.parse(eventDate2);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								return date1.compareTo(date2);

							}
						});
					}
					// Rebuilt on every change, sharing the activity's notes and selectedNotes
					// lists, and the empty message is updated here because this runs after
					// onCreate's own check.
					adapter = new NoteAdapter(Month_Note.this, notes, selectedNotes);
					recyclerView.setAdapter(adapter);
					emptyMessage.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {

				}
			};
			// The listener stays attached until onDestroy removes it through the two fields set
			// below.
			query.addValueEventListener(queryListener);
			noteQuery = query;
			noteListener = queryListener;
		} else {
			SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				// The ORDER BY builds a key from n_month, "-" and the first two characters of
				// n_date (month "04", date "09" give "04-09"), and compares it as text with
				// today's MM-DD. Rows where today is later (1) sort after the rest (0), and each
				// group is then ordered by that key.
				cursor = readableDatabase.rawQuery("SELECT * FROM note where n_month=? and n_year=?"
						+ " ORDER BY SUBSTR(DATE('NOW'), 6)>(SUBSTR(n_month||\"-\", 1, 3) || SUBSTR (n_date, 1, 2)), (SUBSTR(n_month||\"-\", 1, 3) || SUBSTR (n_date, 1, 2))",
						new String[] { String.valueOf(selectedMonth), String.valueOf(selectedYear) });
				if (cursor != null) {
					cursor.moveToFirst();
				}
			} catch (Exception e) {
			}
			cursor.moveToFirst();
			// Reads the rows in query order; for an empty result isAfterLast is true at once and
			// notes stays empty.
			while(!cursor.isAfterLast()){
				TextEntry textEntry =
						new TextEntry(cursor.getString(cursor.getColumnIndex("n_id")),
								cursor.getString(cursor.getColumnIndex("note_title")),
								cursor.getString(cursor.getColumnIndex("note_detail")),
								cursor.getString(cursor.getColumnIndex("n_date")),
								cursor.getString(cursor.getColumnIndex("n_month")),
								cursor.getString(cursor.getColumnIndex("n_year"))
						);

				notes.add(textEntry);
				cursor.moveToNext();
			}
			cursor.close();
			adapter = new NoteAdapter(this, notes, selectedNotes);
			recyclerView.setAdapter(adapter);
		}

		// A tap only toggles a row while selecting. A long press enters selection mode, starts the
		// action mode if none is running, and selects the pressed row.
		recyclerView.addOnItemTouchListener(
				new RecyclerTouchListener(this,
						recyclerView,
						new RecyclerTouchListener.RecyclerClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								if (inSelectionMode) {
									toggleSelection(position);
								}
							}

							@Override
							public void onItemLongClick(View view, int position) {
								if (!inSelectionMode) {
									selectedNotes = new ArrayList<>();
									inSelectionMode = true;
									if (actionMode == null) {
										// This calls onCreateActionMode, which hides the toolbar
										// and inflates the delete menu.
										actionMode = startActionMode(Month_Note.this);
									}
								}

								toggleSelection(position);
							}
						})
		);

		// Tested once the local notes are loaded; the remote listener fills the list later
		// and sets this view again each time.
		if (notes.size() == 0) {
			this.emptyMessage.setVisibility(View.VISIBLE);
		} else {
			this.emptyMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs whenever the action mode ends, including actionMode.finish after a delete. It
		// clears the selection and redraws the rows so that highlighted rows lose their overlay.
		toolbar.setVisibility(View.VISIBLE);
		actionMode = null;
		inSelectionMode = false;
		selectedNotes = new ArrayList<TextEntry>();
		adapter.selectedNotes = selectedNotes;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The remote listener would otherwise keep this closed screen and go on refilling its list.
		if (noteListener != null) {
			noteQuery.removeEventListener(noteListener);
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed on this call.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes MainActivity's pager so that changes made while this screen was open show
		// there.
		MainActivity.pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPositiveClick(int from) {
		// from is the code given to showDialog; 1 comes from the delete action in
		// onActionItemClicked.
		if (from == 1) {
			if (selectedNotes.size() > 0) {
				// The index is looked up with indexOf just before each call, so a local removal
				// earlier in the loop does not leave a stale position for the next one.
				for ( int j = 0; j < selectedNotes.size(); j++) {
					// Each selected id is passed to deleteNote along with its index in the
					// note list.
					adapter.deleteNote(adapter.selectedNotes.get(j).name, adapter.notes.indexOf(adapter.selectedNotes.get(j)));
					adapter.notifyDataSetChanged();
				}
				if (actionMode != null) {
					// Finishing runs onDestroyActionMode, which resets the selection and the
					// toolbar.
					actionMode.finish();
				}
				Toast.makeText(getApplicationContext(), "Delete Click", Toast.LENGTH_SHORT).show();
			}
		} else if (from == 2) {
			if (actionMode != null) {
				actionMode.finish();
			}
			// Code 2 ends selection and appends an entry built with the two-argument constructor,
			// labelled with the current list size.
			TextEntry textEntry = new TextEntry("Name" + notes.size(), "Designation" + notes.size());
			notes.add(textEntry);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNegativeClick(int from) {

	}

	@Override
	public void onNeutralClick(int from) {

	}

	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow closes this screen instead of opening a parent activity.
		finish();
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_delete:
				// Only the delete item is handled; its confirmation comes back through
				// onPositiveClick with from set to 1.
				dialogHelper.showDialog("", "Delete Contact", "DELETE", "CANCEL", 1, false);
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		// The toolbar is hidden while the contextual bar shows, and onDestroyActionMode shows it
		// again; returning true lets the mode start.
		toolbar.setVisibility(View.GONE);
		MenuInflater inflater = actionMode.getMenuInflater();
		inflater.inflate(R.menu.multiple_delet, menu);
		return true;
	}

	/**
	 * Adds or removes the entry at position, shows the count as the title ("3", or blank at zero)
	 * and redraws. Outside action mode it does nothing.
	 */
	private void toggleSelection(int position) {
		if(actionMode != null) {
			if (selectedNotes.contains(notes.get(position)))
				selectedNotes.remove(notes.get(position));
			else
				selectedNotes.add(notes.get(position));

			if (selectedNotes.size() > 0)
				actionMode.setTitle("" + selectedNotes.size());
			else
				actionMode.setTitle("");

			adapter.selectedNotes = selectedNotes;
			adapter.notes = notes;
			adapter.notifyDataSetChanged();
		}

	}
	/**
	 * As an inner class it reads the activity's currentUser, database, userId and dbHelper
	 * directly. Deletion lives here because it needs both this list and those fields.
	 */
	public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		public LayoutInflater inflater;
		public List<TextEntry> notes;
		public List<TextEntry> selectedNotes = new ArrayList<TextEntry>();
		public Context context;

		public int getItemCount() {
			return notes.size();
		}

		public NoteAdapter(Context context, List<TextEntry> noteList, List<TextEntry> selectedList) {
			this.context = context;
			this.notes = noteList;
			this.selectedNotes = selectedList;
			this.inflater = LayoutInflater.from(context);
		}

		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates with the parent but without attaching, so that RecyclerView attaches the
			// row itself.
			View view = LayoutInflater.from(this.context).inflate(R.layout.note_single, parent, false);
			RecyclerView.ViewHolder viewHolder =  new NoteViewHolder(view);
			return viewHolder;
		}

		/**
		 * Formats the note's date, sets the selection overlay, greys out past notes and wires the
		 * edit and delete buttons to this position.
		 */
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			NoteViewHolder viewHolder = (NoteViewHolder) holder;

			// Unselected rows get a transparent foreground, which also clears the overlay left on
			// a recycled view.
			if (selectedNotes.contains(notes.get(position)))
				viewHolder.cardView.setForeground(new ColorDrawable(ContextCompat.getColor(appContext, R.color.list_item_selected_state)));
			else
				viewHolder.cardView.setForeground(new ColorDrawable(ContextCompat.getColor(appContext, android.R.color.transparent)));

			String parseDate = "";
			SharedPreferences settings = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
			// Read on every bind, so a new choice applies at the next rebind; 0 is the default.
			int dateFormate = settings.getInt("date_formate", 0);

			// getting the date of the note at this position
			String day = notes.get(position).unit;
			String month = notes.get(position).label;
			String year = notes.get(position).note;

			SimpleDateFormat inputFormat;
			SimpleDateFormat outputFormat;
			Date date = null;

			// Each branch parses the parts as MM-dd-yyyy and reformats them. Day "5", month "3",
			// year "2024" gives "05-03-2024" for 0 and "2024-03-05" for 4. An index outside 0 to 4
			// leaves the date text empty.
			if (dateFormate == 0) {
				inputFormat = new SimpleDateFormat("MM-dd-yyyy");
				outputFormat = new SimpleDateFormat("dd-MM-yyyy");
				try {
					date = inputFormat.parse("" + month + "-" + day + "-" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				parseDate = outputFormat.format(date);
			}
			// Set date format to dd-MMM-yyyy //29-May-2017
			else if (dateFormate == 1) {
				inputFormat = new SimpleDateFormat("MM-dd-yyyy");
				outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
				try {
					date = inputFormat.parse("" + month + "-" + day + "-" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				parseDate = outputFormat.format(date);
			}
			// Set date format to dd-MMMM-yyyy //29-May-2017
			else if (dateFormate == 2) {
				inputFormat = new SimpleDateFormat("MM-dd-yyyy");
				outputFormat = new SimpleDateFormat("dd-MMMM-yyyy");
				try {
					date = inputFormat.parse("" + month + "-" + day + "-" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				parseDate = outputFormat.format(date);
			}
			// Set date format to MM-dd-yyyy //05-29-2017
			else if (dateFormate == 3) {
				inputFormat = new SimpleDateFormat("MM-dd-yyyy");
				outputFormat = new SimpleDateFormat("MM-dd-yyyy");
				try {
					date = inputFormat.parse("" + month + "-" + day + "-" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				parseDate = outputFormat.format(date);
			}
			// Set date format to yyyy-MM-dd  //2017-05-29
			else if (dateFormate == 4) {
				inputFormat = new SimpleDateFormat("MM-dd-yyyy");
				outputFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					date = inputFormat.parse("" + month + "-" + day + "-" + year);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				parseDate = outputFormat.format(date);
			}

			viewHolder.dateView.setText(parseDate);
			viewHolder.editButton.setTag(notes.get(position).name);
			viewHolder.deleteButton.setTag(notes.get(position).name);
			// The position is captured at bind time, and the listener is replaced on each bind, so
			// after notifyDataSetChanged it matches the rebound row.
			viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
			viewHolder.editButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent i;
					// Signed-in ids are string keys and local ids are ints, so Edit_Note receives
					// either a String or an int under "ID".
					if (currentUser != null) {
						String editId = notes.get(position).name;
						i = new Intent(context, Edit_Note.class);
						i.putExtra("ID", editId);
					} else {
						int editId = Integer.parseInt(notes.get(position).name);
						i = new Intent(context, Edit_Note.class);
						i.putExtra("ID", editId);
						// The adapter holds the activity, so NEW_TASK opens Edit_Note in the app's own task.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(i);
				}
			});

			viewHolder.titleView.setText(this.notes.get(position).value);
			viewHolder.detailView.setText(this.notes.get(position).code);

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			Date date1 = null;
			Date date2 = null;

			try {
				// date from list
				date1 = dateFormat.parse(notes.get(position).unit + "-" + notes.get(position).label + "-" + notes.get(position).note);
				// Today date
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
				// Today's date is formatted and parsed back to drop the time of day. A note dated
				// today therefore compares equal and keeps the normal colors; only earlier dates
				// turn grey.
				date2 = formatter.parse(formatter.format(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// grey out notes dated before today
			if (date1.compareTo(date2) < 0) {
				viewHolder.detailView.setTextColor(getResources().getColor(R.color.Grey_Light));
				viewHolder.dateView.setTextColor(getResources().getColor(R.color.Grey_Light));
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.Grey_Light));
				viewHolder.editButton.setImageResource(R.drawable.ic_edit_grey_24dp);
				viewHolder.deleteButton.setImageResource(R.drawable.ic_delete_forever_grey_24dp);

			} else {

				// Colors are set on both paths because a recycled view may still carry grey
				// styling from an earlier row.
				viewHolder.detailView.setTextColor(getResources().getColor(R.color.black));
				viewHolder.dateView.setTextColor(getResources().getColor(R.color.black));
				viewHolder.titleView.setTextColor(getResources().getColor(R.color.ColorPrimary));
				viewHolder.editButton.setImageResource(R.drawable.ic_edit_black_24dp);
				viewHolder.deleteButton.setImageResource(R.drawable.ic_delete_forever_black_24dp);
			}

		}

		/**
		 * When signed in, it reads the remote record for its date range, cancels the alarms, hands
		 * the record to DeleteNoteListener and removes the entry. Offline, it reads the local row,
		 * deletes it, removes the entry by index and cancels the alarms. Both paths then notify
		 * the widget and the pager.
		 */
		public void deleteNote(String id, final int position) {
			if (currentUser != null) {
				// Kept now, as earlier removals may shift the position before the read returns.
				final TextEntry entry = notes.get(position);
				database.child("users")
						.child(userId)
						.child(id)
						.addListenerForSingleValueEvent(new ValueEventListener() {
							public void onDataChange(DataSnapshot dataSnapshot) {
								CalendarEvent eventEntry = dataSnapshot.getValue(CalendarEvent.class);
								// get From date
								String fromDateText = eventEntry.description + "/" + eventEntry.date + "/" + eventEntry.categoryId;
								// get To date
								String toDateText = eventEntry.startTime + "/" + eventEntry.endTime + "/" + eventEntry.priority;
								LocalDate localDate1 = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(fromDateText);
								LocalDate localDate2 = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(toDateText);

								// cancel the alarm of each day from the start date to the end date
								while (localDate1.isBefore(localDate2) || localDate1.isEqual(localDate2)) {
									// Both ends are inclusive: from 1/3/2024 to 3/3/2024 the loop
									// runs three times.
									String day = localDate1.toString("dd/MM/yyyy");
									String[] parts = day.split("/");
									int daySet = Integer.parseInt("" + parts[0]);
									int monthSet = Integer.parseInt("" + parts[1]) - 1;
									int yearSet = Integer.parseInt("" + parts[2]);
									// The request code joins the day, the zero-based month,
									// eventEntry.year and eventEntry.month as digits; 5, 2, 9 and
									// 30 give 52930. Cancel also needs the same data URI to find
									// the alarm.
									int alarmcode = Integer.parseInt("" + daySet + monthSet + eventEntry.year + eventEntry.month);

									Intent myIntent = new Intent(context, Reminder_recv.class);
									myIntent.setData(Uri.parse("note:" + id + "/" + localDate1));
									PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmcode, myIntent, 0);
									AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
									alarmManager.cancel(pendingIntent);

									localDate1 = localDate1.plusDays(1);
								}
								if (currentUser != null) {
									userId = currentUser.getUid();
									database = FirebaseDatabase.getInstance().getReference();
									// A second single read of the same record is given to
									// DeleteNoteListener with this activity.
									database.child("users").child(userId).child(id)
											.addListenerForSingleValueEvent(new DeleteNoteListener(Month_Note.this));
								}
								notes.remove(entry);
								// adapter here is the static Month_Note.adapter, the one now on
								// screen, which may be a newer instance than this one.
								adapter.notifyDataSetChanged();
								MainActivity.pagerAdapter.notifyDataSetChanged();
								Toast.makeText(Month_Note.this, "Note deleted successfully", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onCancelled(DatabaseError databaseError) {

							}
						});
			} else {
				// The start and end date parts and the alarm hour and minute are read before
				// dbHelper.deleteNote removes the row they come from.
				Cursor cursor = dbHelper.getNoteById(id);
				cursor.moveToPosition(0);
				String fromDay = cursor.getString(cursor.getColumnIndex("n_date"));
				String fromMonth = cursor.getString(cursor.getColumnIndex("n_month"));
				int fromYear = cursor.getInt(cursor.getColumnIndex("n_year"));

				String toDay = cursor.getString(cursor.getColumnIndex("to_date"));
				String toMonth = cursor.getString(cursor.getColumnIndex("to_month"));
				int toYear = cursor.getInt(cursor.getColumnIndex("to_year"));

				int hrsalam = cursor.getInt(cursor.getColumnIndex("note_hour"));
				int minalam = cursor.getInt(cursor.getColumnIndex("note_min"));
				cursor.close();

				String dateOfNote = fromDay + "/" + fromMonth + "/" + fromYear;
				String dateOfNote2 = toDay + "/" + toMonth + "/" + toYear;

				LocalDate localDate1 = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(dateOfNote);
				LocalDate localDate2 = DateTimeFormat.forPattern("dd/MM/yyyy").parseLocalDate(dateOfNote2);

				// remove the note from the local database
				dbHelper.deleteNote(id);
				// The entry is removed by index, so position must still match the list;
				// onPositiveClick looks it up with indexOf just before the call.
				notes.remove(position);
				adapter.notifyDataSetChanged();

				// cancel the alarm of each day from the start date to the end date
				while (localDate1.isBefore(localDate2) || localDate1.isEqual(localDate2)) {
					String day = localDate1.toString("dd/MM/yyyy");
					String[] parts = day.split("/");
					String part1 = parts[0]; // day
					String part2 = parts[1]; // month
					String part3 = parts[2]; // year
					int daySet = Integer.parseInt("" + part1);
					int monthSet = Integer.parseInt("" + part2) - 1;
					int yearSet = Integer.parseInt("" + part3);

					// Local request codes use the hour and minute instead: day 5, March (2) and
					// 9:30 give "5"+"2"+"9"+"30" = 52930.
					int alarmcode = Integer.parseInt("" + daySet + monthSet + hrsalam + minalam);
					Intent myIntent = new Intent(context, Reminder_recv.class);
					myIntent.setData(Uri.parse("note:" + id + "/" + localDate1));

					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmcode, myIntent, 0);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);

					localDate1 = localDate1.plusDays(1);
				}
			}
				/* update widget */
			Intent intent = new Intent(appContext, NewAppWidget.class);
			CalendarDatabaseHelper calendarData = NewAppWidget.calendarData;
			intent.setAction("update");
			sendBroadcast(intent);
			MainActivity.pagerAdapter.notifyDataSetChanged();
		}

		/**
		 * Finds the row's views once per inflated row so that binding does not search for them
		 * again.
		 */
		public class NoteViewHolder extends RecyclerView.ViewHolder {
			public TextView dateView;
			public TextView detailView;
			public ImageView editButton;
			public ImageView deleteButton;
			public TextView titleView;
			public CardView cardView;

			public NoteViewHolder(View view) {
				super(view);
				this.titleView = (TextView) view.findViewById(R.id.title);
				this.detailView = (TextView) view.findViewById(R.id.detail);
				this.dateView = (TextView) view.findViewById(R.id.date);
				this.editButton = (ImageView) view.findViewById(R.id.edit);
				this.deleteButton = (ImageView) view.findViewById(R.id.del);
				this.cardView = (CardView) view.findViewById(R.id.rootView);
			}
		}

		/**
		 * Gives listeners outside this class the enclosing activity, used as the dialog context
		 * and to read currentUser.
		 */
		final Month_Note getMonthNote() {
			return Month_Note.this;
		}
	}
}
