/*
 * Shows the user's notes in a list, with adding, deleting, multi-selection and a choice of date
 * format. When a user is signed in, notes come from a live Firebase listener on users/<uid>;
 * otherwise they are read once from the local SQLite note table. Both sources fill the shared
 * notes list, which NoteAdapter renders. Deleting a note cancels the reminder alarm for each day
 * of the note's range and asks the home-screen widget and MainActivity's pager to refresh. The
 * selection state is selectedNotes, selectionMode and actionMode, kept in step by toggleSelection
 * and the ActionMode callbacks.
 */
package com.valmetro.calendarapp.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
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

import app.lanvomex.core.AlertDialogHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.InterstitialManager;
import app.lanvomex.core.RecyclerTouchListener;
import app.lanvomex.core.TextEntry;
import app.calendar.grid.CalendarDatabaseHelper;
import app.calendar.grid.NoteDatabaseHelper;
import app.lanvomex.calendar.sync.NoteSyncListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.classes.Reminder_recv;
import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class All_Note extends AppCompatActivity   implements ActionMode.Callback,AlertDialogHelper.DialogActionListener {
    /**
     * Static, so it is shared by every instance of this screen; onCreate, the remote listener and
     * the date-format picker each replace it with a new adapter over the same notes list.
     */
    public static NoteAdapter noteAdapter;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * The list every adapter instance is built on. Removing from it through noteAdapter.notes also
     * changes this field, because both refer to one list object.
     */
    public List<TextEntry> notes;
    public TextView emptyView;
    public List<TextEntry> selectedNotes;
    /**
     * A static initializer copies MainActivity.notesDatabase once, when this class is first
     * loaded. A later reassignment in MainActivity is not seen here.
     */
    public static NoteDatabaseHelper notesDatabase=MainActivity.notesDatabase;
    public ImageButton editButton,dateFormatButton;
    public FirebaseAuth auth;
    public AlertDialogHelper confirmDialog;
    public DatabaseReference database;
    public String userId;
    public FirebaseUser currentUser;
    public Context context = this;
    public boolean selectionMode = false;
    public Toolbar toolbar;
    public ActionMode actionMode;
    /**
     * Kept with remoteListener so that onDestroy can detach the same listener from the same node.
     */
    public DatabaseReference remoteReference;
    public ValueEventListener remoteListener;

    public InterstitialManager adManager;
    /**
     * The interstitial is requested after super.onBackPressed(), so it is shown as this screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adManager.showAd();
    }
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Replaces the field's initial value (the activity) with the application context. The
        // dialog title colour, the local database helper and the adapter's selection colours all
        // use this context.
        context = getApplicationContext();
        Note.sourceScreen="allnote";
        setContentView(R.layout.all__note);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        confirmDialog = new AlertDialogHelper(this);
        selectedNotes = new ArrayList<>();
        TextView hedertext = (TextView)findViewById(R.id.currentMonth);
        hedertext.setText(getString(R.string.note));
        hedertext.setTextSize(22);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "kokila.ttf");
        hedertext.setTypeface(myCustomFont, Typeface.BOLD);

        notes = new ArrayList<>();
        emptyView = (TextView)findViewById(R.id.emptyMsg);

        editButton= (ImageButton)findViewById(R.id.edit_but);
        dateFormatButton= (ImageButton)findViewById(R.id.date_format);

        editButton.setImageResource(R.drawable.ic_add_black_24dp);
        editButton.setVisibility(View.VISIBLE);
        dateFormatButton.setImageResource(R.drawable.ic_view_day);
        dateFormatButton.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView)findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        auth = FirebaseAuth.getInstance();
        currentUser=auth.getCurrentUser();
        adManager = new InterstitialManager(getApplicationContext());
        // The ad is requested here so that it can be ready by the time onBackPressed calls showAd.
        adManager.loadAd("T");
        Window window = this.getWindow();
        // Without this flag, setStatusBarColor on the next line has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.ColorPrimaryDark));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent(All_Note.this, Note.class);
                Calendar mcurrentDate = Calendar.getInstance();
                // Today's date is sent as extras to the Note screen, the month counted from 1.
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
                int mMonth=mcurrentDate.get(Calendar.MONTH)+1;
                int mYear =mcurrentDate.get(Calendar.YEAR);
                intent1.putExtra("day",mDay);
                intent1.putExtra("month",mMonth );
                intent1.putExtra("year", mYear);
                startActivity(intent1);
            }
        });


        // Shows a list of sample dates. The position tapped, 0 to 4, is stored as the display
        // format that onBindViewHolder reads for each row.
        dateFormatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = new TextView(All_Note.this);
                tv.setText("Select Date format");
                tv.setBackgroundColor(context.getResources().getColor(R.color.ColorPrimary));
                tv.setPadding(20, 20, 20, 20);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(15);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(All_Note.this);
                alertDialog.setCustomTitle(tv);
                // The order of these samples must match the date_format_type branches in
                // onBindViewHolder: 0 dd-MM-yyyy, 1 dd-MMM-yyyy, 2 dd-MMMM-yyyy, 3 MM-dd-yyyy, 4
                // yyyy-MM-dd.
                final String[] items={"30-01-2019","30-Jan-2019","30-January-2019","01-30-2019","2019-01-30"};
                LayoutInflater inflater = getLayoutInflater();
                final View convertView = inflater.inflate(R.layout.date_format, null);
                alertDialog.setView(convertView);
                ListView list = (ListView) convertView.findViewById(R.id.listview1);
                final AlertDialog  dialog = alertDialog.create();
                dialog.show();
                ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getApplicationContext(),R.layout.textview,items);
                list.setAdapter(adapter_state);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        SharedPreferences settings = getSharedPreferences("GeneralSettings", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // Only the index is saved, under the key "date_formate" in
                        // "GeneralSettings". A missing key reads back as 0 in onBindViewHolder.
                        editor.putInt("date_formate", i);
                        editor.apply();
                        // A fresh adapter forces every visible row to bind again, so the new
                        // format appears at once.
                        noteAdapter = new NoteAdapter(All_Note.this,notes,selectedNotes);
                        recyclerView.setAdapter(noteAdapter);
                        dialog.dismiss();
                    }
                });

            }
        });



        auth = FirebaseAuth.getInstance();
        currentUser=auth.getCurrentUser();
        // One try covers both sources, so any exception stops loading without a message. The list
        // keeps whatever had been added before the failure.
        try{
            if(currentUser != null) {
                userId = currentUser.getUid();
                database = FirebaseDatabase.getInstance().getReference();
                // Each child of users/<uid> is one note, keyed by its Firebase key. That key
                // becomes the entry's name and is later used for edit and delete.
                DatabaseReference mMessageReference = database.child("users").child(userId);
                ValueEventListener notesListener = new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The listener receives the whole users/<uid> snapshot on every change, so
                        // the list is rebuilt from scratch each time and never merged.
                        notes.clear();
                        Iterable<DataSnapshot> iterable = dataSnapshot.getChildren();
                        Iterator<DataSnapshot> iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                            final DataSnapshot note = iterator.next();

                            CalendarEvent entryResult = note.getValue(CalendarEvent.class);
                            // The argument order matches the local constructor below: the last
                            // three values (description, date, categoryId) take the places of day,
                            // month and year. That is why the comparator and the adapter read
                            // unit, label and note as a date.
                            TextEntry tn = new TextEntry(note.getKey(), entryResult.title, entryResult.subtitle, entryResult.description, entryResult.date, entryResult.categoryId+"");
                            notes.add(tn);
                            // The sort runs again after each added note, so the list ends up
                            // ascending by date once the last child is added.
                            Collections.sort(notes, new Comparator<TextEntry>() {
                                public int compare(TextEntry o1, TextEntry o2) {
                                    String date_01 = o1.unit+"/"+o1.label+"/"+o1.note;
                                    String date_02 = o2.unit+"/"+o2.label+"/"+o2.note;
                                    Date DateA = null;
                                    Date DateB = null;
                                    // Builds day/month/year from unit/label/note. For example,
                                    // unit "7", label "3" and note yyyy compare as 7 March of that
                                    // year.
                                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                    try {
                                        DateA = format.parse(date_01);
                                        DateB = format.parse(date_02);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return DateA.compareTo(DateB);
                                }
                            });
                        }
                        // A new adapter is attached for each snapshot. This also clears row
                        // highlighting, because rows bind again against selectedNotes.
                        noteAdapter = new NoteAdapter(All_Note.this,notes,selectedNotes);
                        recyclerView.setAdapter(noteAdapter);
                        emptyView.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);

                    }
                };
                // keep listening for changes to the user's notes
                mMessageReference.addValueEventListener(notesListener);
                remoteReference = mMessageReference;
                remoteListener = notesListener;
            }else {
            // Local mode reads the note table once. Later changes appear only when this screen is
            // created again.
            SQLiteDatabase database = new NoteDatabaseHelper(context).getReadableDatabase();
                Cursor cursor = null;
                try {
                    // Builds a sort key from n_year, n_month and n_date. When the month and day
                    // are stored as two digits, the key has the form yyyy-MM-dd. Today's date
                    // greater than the key is 1 for past notes and 0 otherwise, so upcoming notes
                    // come first and past notes last, each group ascending by key.
                    cursor = database.rawQuery("SELECT * FROM note ORDER BY SUBSTR(DATE('NOW'), 1)>(SUBSTR(n_year||\"-\", 1, 5)  || SUBSTR(n_month||\"-\", 1, 3) || SUBSTR (n_date, 1, 2)), (SUBSTR(n_year||\"-\", 1, 5)  || SUBSTR(n_month||\"-\", 1, 3) || SUBSTR (n_date, 1, 2))", null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                    }
                } catch (Exception e) {
                }
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {

                    // The arguments are id, title, detail, day, month and year, in that order. The
                    // adapter reads them back as name, value, code, unit, label and note.
                    TextEntry note = new TextEntry(
                            cursor.getString(cursor.getColumnIndex("n_id")),
                            cursor.getString(cursor.getColumnIndex("note_title")),
                            cursor.getString(cursor.getColumnIndex("note_detail")),
                            cursor.getString(cursor.getColumnIndex("n_date")),
                            cursor.getString(cursor.getColumnIndex("n_month")),
                            cursor.getString(cursor.getColumnIndex("n_year"))
                    );

                    notes.add(note);
                }
                // The cursor and the database are closed before the adapter is attached, so every
                // row must already have been copied into TextEntry objects.
                cursor.close();
                database.close();

                noteAdapter = new NoteAdapter(this, notes, selectedNotes);
                recyclerView.setAdapter(noteAdapter);

                }}catch (Exception e){

        }

        // A tap changes the selection only in selection mode. A long press enters that mode and
        // then also toggles the pressed row.
        RecyclerTouchListener recycleTouchListener = new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectionMode)
                    toggleSelection(position);

            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!selectionMode) {
                    // A new list replaces the old selection, so nothing selected in an earlier
                    // action mode carries over.
                    selectedNotes = new ArrayList<TextEntry>();
                    selectionMode = true;
                    //Start action mode
                    if (actionMode == null) {
                            // Passing this activity as the callback routes the menu, the delete
                            // action and the teardown through onCreateActionMode,
                            // onActionItemClicked and onDestroyActionMode.
                            actionMode = startActionMode(All_Note.this); //show ActionMode.
                    }
                }
                toggleSelection(position);
            }
        });

        recyclerView.addOnItemTouchListener(recycleTouchListener);

        // Evaluated once here, so it reflects only local notes; the remote listener fills the list
        // later and sets this view again each time.
        emptyView.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
    }



    /**
     * Adds or removes the note at this position, matched by equals on TextEntry. It needs
     * actionMode to be non-null, which the long press sets before its first toggle.
     */
    private void toggleSelection(int position) {
        if (selectedNotes.contains(notes.get(position)))
            selectedNotes.remove(notes.get(position));
        else
            selectedNotes.add(notes.get(position));

        // The action-mode title shows the selected count. When the last selection is removed,
        // finish() calls onDestroyActionMode, which resets the selection state.
        if (selectedNotes.size() > 0 ) {
            actionMode.setTitle(String.valueOf(selectedNotes.size()));
        }else{
            actionMode.finish();
        }

        // The fields are set again here because onDestroyActionMode may just have swapped in a new
        // empty selectedNotes list.
        noteAdapter.selectedItems=selectedNotes;
        noteAdapter.notes=notes;
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * The toolbar is hidden while the contextual bar is shown, and onDestroyActionMode shows it
     * again.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        toolbar.setVisibility(View.GONE);
        MenuInflater inflater = mode.getMenuInflater();

        inflater.inflate(R.menu.multiple_delet, menu);

        return true;
    }

    /**
     * Returns false because the menu inflated in onCreateActionMode does not change during the
     * mode.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }


    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:

                 // The 1 passed here comes back as the from argument of onPositiveClick, which
                 // deletes every selected note when it is 1.
                 confirmDialog.showDialog( "","Are you sure you want to Delete Note?","DELETE","CANCEL",1,false);

                return true;

             default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example from the Note or Edit_Note screens, ends any open
        // selection.
        if(actionMode!=null)
            actionMode.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The remote listener would otherwise keep this closed screen and go on refilling its list.
        if (remoteListener != null)
            remoteReference.removeEventListener(remoteListener);
    }

    /**
     * Runs when selection ends for any reason: the count reaching zero, a finished delete,
     * onResume or the user closing the bar. It restores the toolbar and clears the highlight on
     * every row.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        toolbar.setVisibility(View.VISIBLE);
        actionMode = null;
        selectionMode = false;

        selectedNotes = new ArrayList<>();
        noteAdapter.selectedItems = selectedNotes;
        noteAdapter.notifyDataSetChanged();
     }

    @Override
    public void onPositiveClick(int from) {
        // from is the id passed to showDialog: 1 is the multi-delete confirmation and 2 appends a
        // placeholder entry.
        if(from==1){
            if (selectedNotes.size() > 0) {
                for(int i=0;i<selectedNotes.size();i++) {
                    // The index is looked up at this moment because each earlier deletion in this
                    // loop may have shifted positions in the shared list.
                    noteAdapter.deleteNote( selectedNotes.get(i).name ,noteAdapter.notes.indexOf(selectedNotes.get(i)));
                    noteAdapter.notes.remove(selectedNotes.get(i));
                    noteAdapter.notifyDataSetChanged();
                    // The widget's R.id.calendar_grid collection view reloads its data after each
                    // deleted note.
                    AppWidgetManager appWidgetManager= AppWidgetManager.getInstance(getApplicationContext());
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), NewAppWidget.class));
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.calendar_grid);
                }
            }
            // Ending the mode afterwards resets the selection through onDestroyActionMode.
            if(actionMode !=null)
                actionMode.finish();
        }else if(from==2){
            if(actionMode !=null)
                actionMode.finish();
            // The placeholder's text carries the current list size, so each appended entry is
            // numbered in sequence.
            TextEntry entry = new TextEntry("Name"+notes.size(),"Designation"+notes.size());
            notes.add(entry);
            noteAdapter.notifyDataSetChanged();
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
        finish();
        return true;
    }

    /**
     * Binds each TextEntry to a card. It uses name as the note id, value as the title, code as the
     * detail, and unit, label and note as the day, month and year.
     */
    public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

        public Context context;
        public List<TextEntry> notes;
        public LayoutInflater inflater;
        /**
         * This initial empty list is replaced by the constructor argument. The activity also
         * reassigns the field directly when the selection changes.
         */
        public List<TextEntry> selectedItems = new ArrayList<>();

        public NoteAdapter(Context context, List<TextEntry> notes,List<TextEntry> selectedItems) {
            this.context = context;
            this.notes = notes;
            this.selectedItems = selectedItems;

            inflater = LayoutInflater.from(context);
        }

        /**
         * Item ids are not provided, so RecyclerView matches rows by position only.
         */
        @Override
        public long getItemId(int position) {
            return RecyclerView.NO_ID;
        }

        /**
         * One view type, so every row inflates note_single.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.note_single, viewGroup, false);
            return new NoteViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder noteViewHolder, int i) {
            // Selected rows get a tinted foreground and all others a transparent one, so a
            // recycled card never keeps an old highlight.
            if (selectedItems.contains(notes.get(i))) {
                noteViewHolder.cardView.setForeground(new ColorDrawable(ContextCompat.getColor(getAllNote().context, R.color.list_item_selected_state)));
            }else{
                noteViewHolder.cardView.setForeground(new ColorDrawable(ContextCompat.getColor(getAllNote().context,android.R.color.transparent)));
            }

            int date_format_type;
            SharedPreferences settings2=context.getSharedPreferences("GeneralSettings", MODE_PRIVATE);
            // The preference is read on every bind, so the format chosen in the picker applies to
            // rows as soon as they bind again.
            date_format_type = settings2.getInt("date_formate",0);

            String output_date_str="";
            SimpleDateFormat input_format =null;
            SimpleDateFormat output_format=null;
            Date d=null;
            // Each branch parses label-unit-note as MM-dd-yyyy, which is month, day, year. For
            // example, unit "7" and label "3" give "3-7-yyyy", and format 1 prints "07-Mar-yyyy".
            // A value outside 0 to 4 leaves the date text empty.
            if(date_format_type==0){
                input_format = new SimpleDateFormat("MM-dd-yyyy");
                output_format = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    d = input_format.parse(""+notes.get(i).label+"-"+notes.get(i).unit+"-"+notes.get(i).note);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                output_date_str = output_format.format(d);
            }else if(date_format_type==1){
                input_format = new SimpleDateFormat("MM-dd-yyyy");
                output_format = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    d = input_format.parse(""+notes.get(i).label+"-"+notes.get(i).unit+"-"+notes.get(i).note);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                output_date_str = output_format.format(d);
            }
            else if(date_format_type==2){
                input_format = new SimpleDateFormat("MM-dd-yyyy");
                output_format = new SimpleDateFormat("dd-MMMM-yyyy");
                try {
                    d = input_format.parse(""+notes.get(i).label+"-"+notes.get(i).unit+"-"+notes.get(i).note);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                output_date_str = output_format.format(d);
            }else if(date_format_type==3){
                input_format = new SimpleDateFormat("MM-dd-yyyy");
                output_format = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    d = input_format.parse(""+notes.get(i).label+"-"+notes.get(i).unit+"-"+notes.get(i).note);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                output_date_str = output_format.format(d);
            }else if(date_format_type==4){
                input_format = new SimpleDateFormat("MM-dd-yyyy");
                output_format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    d = input_format.parse(""+notes.get(i).label+"-"+notes.get(i).unit+"-"+notes.get(i).note);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                output_date_str = output_format.format(d);
            }
            noteViewHolder.dateView.setText(output_date_str);
            // Both icons are tagged with the note id; the click handlers below read it from
            // notes.get(i) rather than from the tag.
            noteViewHolder.editIcon.setTag(notes.get(i).name);
            noteViewHolder.deleteIcon.setTag(notes.get(i).name);
            // The position is captured at bind time. It stays correct only until the list changes
            // and this row is bound again.
            noteViewHolder.deleteIcon.setOnClickListener(new DeleteNoteClickListener(this, i));
            noteViewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent;
                    // The extra's type depends on the mode. Signed in, ID is the Firebase key as a
                    // String; offline, it is the SQLite row id parsed to an int.
                    if(getAllNote().currentUser!= null) {
                        String id =  notes.get(i).name;
                        myIntent = new Intent(context, Edit_Note.class);
                        myIntent.putExtra("ID",id);
                    }
                    else {
                        int id =  Integer.parseInt(notes.get(i).name);
                        myIntent = new Intent(context, Edit_Note.class);
                        myIntent.putExtra("ID",id);
                    }
                    context.startActivity(myIntent);

                }
            });

            noteViewHolder.titleView.setText(notes.get(i).value);
            noteViewHolder.detailView.setText(notes.get(i).code);

            // The note's date is compared with today at midnight: formatting and parsing the
            // current time through dd/MM/yyyy drops the hours. A note dated today therefore counts
            // as not past.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date strDate = null;
            Date currentDate =null;
            try {
                strDate = simpleDateFormat .parse(notes.get(i).unit+"-"+notes.get(i).label+"-"+notes.get(i).note);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String compairableDate = dateFormat.format(new Date());
                currentDate = dateFormat.parse(compairableDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // grey out notes whose date has already passed
            if(strDate.compareTo(currentDate) < 0){
                noteViewHolder.detailView.setTextColor(getAllNote().getResources().getColor(R.color.Grey_Light));
                noteViewHolder.dateView.setTextColor(getAllNote().getResources().getColor(R.color.Grey_Light));
                noteViewHolder.titleView.setTextColor(getAllNote().getResources().getColor(R.color.Grey_Light));
                noteViewHolder.editIcon.setImageResource(R.drawable.ic_edit_grey_24dp);
                noteViewHolder.deleteIcon.setImageResource(R.drawable.ic_delete_forever_grey_24dp);
            }
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }

        public class NoteViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView detailView;
            public TextView dateView;
            public ImageView editIcon,deleteIcon;
            public CardView cardView;
            public NoteViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                detailView = (TextView) itemView.findViewById(R.id.detail);
                dateView = (TextView)itemView.findViewById(R.id.date);
                editIcon = (ImageView) itemView.findViewById(R.id.edit);
                deleteIcon = (ImageView)itemView.findViewById(R.id.del);
                cardView = (CardView)itemView.findViewById(R.id.rootView);
            }
        }

        /**
         * Deletes one note by id. i is its position in notes and is used only in the local branch.
         * Offline, the SQLite row is deleted and the note's alarms are cancelled at once. Signed
         * in, the work happens in an asynchronous single read of the note's node. Either way, the
         * widget update and the pager refresh at the end run immediately.
         */
        public void deleteNote(String id,int i){
            try {
                // The mode is chosen by the activity's currentUser, the same test the edit button
                // uses to decide the id's type.
                if (getAllNote().currentUser == null) {
                    Cursor cursor = notesDatabase.getNoteById(id);
                    // The row is read before deleteNote removes it, because the date range and
                    // reminder time are needed afterwards to rebuild each alarm.
                    cursor.moveToPosition(0);

                    String mdate = cursor.getString(cursor.getColumnIndex("n_date"));
                    String mmonth = cursor.getString(cursor.getColumnIndex("n_month"));
                    int myear = cursor.getInt(cursor.getColumnIndex("n_year"));

                    String to_date = cursor.getString(cursor.getColumnIndex("to_date"));
                    String to_month = cursor.getString(cursor.getColumnIndex("to_month"));
                    int to_year = cursor.getInt(cursor.getColumnIndex("to_year"));

                    int hh = cursor.getInt(cursor.getColumnIndex("note_hour"));
                    int mm = cursor.getInt(cursor.getColumnIndex("note_min"));
                    cursor.close();

                    // The from and to dates are joined as day/month/year. The range is inclusive,
                    // so a note with equal start and end dates cancels one alarm.
                    String from_dateStr = mdate + "/" + mmonth + "/" + myear;
                    String to_dateStr = to_date + "/" + to_month + "/" + to_year;

                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                    LocalDate Startdt = formatter.parseLocalDate(from_dateStr);
                    LocalDate Enddt = formatter.parseLocalDate(to_dateStr);
                    // The row and the list item go before the alarm loop, so a failure while
                    // cancelling alarms does not bring the note back.
                    notesDatabase.deleteNote(id);
                    notes.remove(i);
                    noteAdapter.notifyDataSetChanged();
                    // cancel the reminder scheduled for every day of the note's range
                    while (Startdt.isBefore(Enddt) || Startdt.isEqual(Enddt)) {

                        String dayText = Startdt.toString("dd/MM/yyyy");

                        String[] date = dayText.split("/");

                        String day = date[0];
                        String month = date[1];
                        String years = date[2];

                        int mTargetDate = Integer.parseInt("" + day);
                        int mMonth = Integer.parseInt("" + month) - 1;
                        int mYear = Integer.parseInt("" + years);
                        // The request code joins the decimal text of day, zero-based month, hour
                        // and minute. For example, day 7, month index 2, 9 and 30 give "72930",
                        // which is 72930.
                        int alrm = Integer.parseInt("" + mTargetDate + mMonth + hh + mm);

                        Intent myIntent = new Intent(context, Reminder_recv.class);
                        // Joda's LocalDate prints as yyyy-MM-dd, so the data URI is
                        // note:<id>/<yyyy-MM-dd>. PendingIntent matching uses the request code and
                        // the intent data together, so both must be rebuilt exactly for cancel to
                        // find the alarm.
                        myIntent.setData(Uri.parse("note:" + id + "/" + Startdt));
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alrm, myIntent, 0);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                        alarmManager.cancel(pendingIntent);

                        Startdt = Startdt.plusDays(1);
                    }
                } else {
                    // Reads the note's node once under users/<uid>/<id> to get its stored range
                    // before cancelling.
                    DatabaseReference mMessageReference = getAllNote().database.child("users").child(getAllNote().userId).child(id);
                    mMessageReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            CalendarEvent entryResult = dataSnapshot.getValue(CalendarEvent.class);

                            // The start date is built from description, date and categoryId, and
                            // the end date from startTime, endTime and priority, all in
                            // day/month/year order.
                            String from_dateStr = entryResult.description + "/" + entryResult.date + "/" + entryResult.categoryId;
                            String to_dateStr = entryResult.startTime + "/" + entryResult.endTime + "/" + entryResult.priority;
                            // Alarms are cancelled only when location holds "true", ignoring case.
                            // Otherwise the loop is skipped.
                            if (entryResult.location.equalsIgnoreCase("true")) {
                                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
                                LocalDate Startdt = formatter.parseLocalDate(from_dateStr);
                                LocalDate Enddt = formatter.parseLocalDate(to_dateStr);
                                while (Startdt.isBefore(Enddt) || Startdt.isEqual(Enddt)) {

                                    String dayText = Startdt.toString("dd/MM/yyyy");

                                    String[] date = dayText.split("/");

                                    String day = date[0];
                                    String month = date[1];
                                    String years = date[2];

                                    int mTargetDate = Integer.parseInt("" + day);
                                    int mMonth = Integer.parseInt("" + month) - 1;
                                    int mYear = Integer.parseInt("" + years);
                                    // Signed-in request codes join the day and the zero-based
                                    // month with the stored year and month fields, rather than the
                                    // hour and minute used locally.
                                    int alrm = Integer.parseInt("" + mTargetDate + mMonth + entryResult.year + entryResult.month);

                                    Intent myIntent = new Intent(context, Reminder_recv.class);
                                    myIntent.setData(Uri.parse("note:" + id + "/" + Startdt));
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alrm, myIntent, 0);
                                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                                    alarmManager.cancel(pendingIntent);

                                    Startdt = Startdt.plusDays(1);
                                }
                            }

                            // Attaches a NoteSyncListener to this note's node, which keeps
                            // listening after this single read.
                            if (getAllNote().currentUser != null) {
                                getAllNote().userId = getAllNote().currentUser.getUid();
                                getAllNote().database = FirebaseDatabase.getInstance().getReference();

                                DatabaseReference mMessageReference = getAllNote().database.child("users").child(getAllNote().userId).child(id);
                                NoteSyncListener syncListener = new NoteSyncListener(getAllNote());
                                mMessageReference.addValueEventListener(syncListener);
                            }
                            // The widget is told again here because this callback runs after the
                            // immediate broadcast at the end of deleteNote.
                            Intent intentWidgetReceiver = new Intent(getAllNote().getApplicationContext(), NewAppWidget.class);
                            CalendarDatabaseHelper calendarData = NewAppWidget.calendarData;
                            intentWidgetReceiver.setAction("update");
                            getAllNote().sendBroadcast(intentWidgetReceiver);
                            noteAdapter.notifyDataSetChanged();
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }

                // This refresh runs for both modes. In signed-in mode it goes out before the
                // Firebase read above completes.
                Intent intentWidgetReceiver = new Intent(getAllNote().context,NewAppWidget.class);
                CalendarDatabaseHelper calendarData=NewAppWidget.calendarData;
                intentWidgetReceiver.setAction("update");
                getAllNote().sendBroadcast(intentWidgetReceiver);
                MainActivity.pagerAdapter.notifyDataSetChanged();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        /**
         * Gives the nested listener classes access to the activity's currentUser, database, userId
         * and context.
         */
        final All_Note getAllNote() {
            return All_Note.this;
        }

        /**
         * Handles the trash icon on a single card: it asks for confirmation and hands the adapter
         * and position to DeleteConfirmListener.
         */
        public class DeleteNoteClickListener implements View.OnClickListener {
            public final All_Note.NoteAdapter adapter;
            public final int position;
            public DeleteNoteClickListener(All_Note.NoteAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }
            @Override
            public void onClick(View view) {

                // Only a positive button is set, so dismissing the dialog deletes nothing.
                new AlertDialog.Builder(adapter.getAllNote())
                        .setTitle("Delete Note")
                        .setMessage("Do you really want to Delete Note?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this)).show();
            }
        }

        /**
         * Runs when the single-note delete is confirmed.
         */
        public class DeleteConfirmListener implements DialogInterface.OnClickListener {
            public final DeleteNoteClickListener deleteNoteClickListener;
            public DeleteConfirmListener(DeleteNoteClickListener deleteNoteClickListener) {
                this.deleteNoteClickListener = deleteNoteClickListener;
            }
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                All_Note.NoteAdapter adapter = deleteNoteClickListener.adapter;
                // The id is looked up by the position captured at bind time, then deleteNote
                // removes that note and cancels its alarms.
                adapter.deleteNote(adapter.notes.get(deleteNoteClickListener.position).name,deleteNoteClickListener.position);
                // Besides the "update" broadcast inside deleteNote, the widget's
                // R.id.calendar_grid collection view is told to reload.
                AppWidgetManager appWidgetManager= AppWidgetManager.getInstance(adapter.getAllNote().getApplicationContext());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(adapter.getAllNote().getApplicationContext(), NewAppWidget.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.calendar_grid);
                MainActivity.pagerAdapter.notifyDataSetChanged();
                // The toast is shown once deleteNote returns. deleteNote catches its own
                // exceptions, so it returns normally either way.
                Toast.makeText(adapter.getAllNote(), "Note deleted successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
