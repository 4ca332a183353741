/*
 * Shows match cards and manages per-match reminder alarms. bindMatch fills each card by status
 * code: scores or "?", a date or a live minute, and for status "0" a bell that opens
 * showAlarmDialog. The dialog offers four reminders (at kick-off, and 30, 60 and 120 minutes
 * before). It stores or deletes the choice through AlarmStorage, then calls updateAlarms, which
 * schedules or cancels one AlarmReceiver broadcast per changed reminder. currentAlarm,
 * alarmManager and alarmStorage are shared across these steps, so the dialog must run before
 * scheduleAlarm or cancelAlarm.
 */
package com.quanobex.russia18.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.russia18.R;
import com.quanobex.russia18.database.AlarmStorage;
import com.quanobex.russia18.listener.VoidCallback;
import com.quanobex.russia18.model.Article;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.receiver.AlarmReceiver;
import com.quanobex.russia18.util.DateFormatter;
import com.quanobex.russia18.util.DateUtils;
import com.quanobex.russia18.widget.TextViewRobotoMedium;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter {


    private ArrayList<MatchDetails> matches = null;
    private Context context;
    /**
     * Receives row taps; it must be set before a card is tapped.
     */
    private MatchItemCallback itemListener;
    /**
     * Called after every save or delete of a stored alarm; it must be set before the dialog's Save
     * button is used.
     */
    private VoidCallback refreshListener;
    private AlarmManager alarmManager;
    /**
     * The stored reminder state, from before the user's edits, for the match whose dialog was
     * opened last. scheduleAlarm and cancelAlarm read its id, title and time.
     */
    private Article currentAlarm;
    private PendingIntent pendingIntent;
    private AlarmStorage alarmStorage;


    public MatchAdapter(Context context, ArrayList<MatchDetails> matches) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * Persists the new choice, then notifies refreshListener.
     */
    private void saveAlarm(Article alarm){
        new AlarmStorage(context).save(alarm);
        refreshListener.onDone();
    }

    /**
     * Only changes act. For each of the four reminders, a box that was on and is now off cancels
     * that reminder, and one that was off and is now on schedules it. Unchanged reminders are left
     * alone. Reminders are numbered 1 to 4 (kick-off, 30, 60, 120 minutes), and the number is
     * added to the match id to form the PendingIntent request code.
     */
    private void updateAlarms(Article newAlarm, Article currentAlarm){
        if (currentAlarm.isOnTime()){
            if (!newAlarm.isOnTime()){
                cancelAlarm(1);
            }
        } else {
            if (newAlarm.isOnTime()){
                // An offset of 0 fires at the stored kick-off time itself.
                scheduleAlarm(0L,1);
            }
        }

        if (currentAlarm.isBefore30Min()){
            if (!newAlarm.isBefore30Min()){
                cancelAlarm(2);
            }
        } else {
            if (newAlarm.isBefore30Min()){
                // 1800000 ms is 30 minutes (30 × 60 × 1000). The 60- and 120-minute slots below
                // use 3600000 and 7200000 in the same way.
                scheduleAlarm(1800000L, 2);
            }
        }

        if (currentAlarm.isBefore60Min()){
            if (!newAlarm.isBefore60Min()){
                cancelAlarm(3);
            }
        } else {
            if (newAlarm.isBefore60Min()){
                scheduleAlarm(3600000L, 3);
            }
        }

        if (currentAlarm.isBefore120Min()) {
            if (!newAlarm.isBefore120Min()) {
                cancelAlarm(4);
            }
        } else {
            if (newAlarm.isBefore120Min()) {
                scheduleAlarm(7200000L, 4);
            }
        }
    }

    /**
     * alarmSet decides whether the boxes start from the stored flags or all off.
     */
    private void showAlarmDialog(final MatchDetails match, final boolean alarmSet) {
        // Fetched here because scheduleAlarm and cancelAlarm, which are reached only from this
        // dialog's Save button, use this field.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialog = LayoutInflater.from(context).inflate(R.layout.custom_dialog_set_alarm, null);
        builder.setView(dialog);
        final TextViewRobotoMedium customTitle = (TextViewRobotoMedium) dialog.findViewById(R.id.custom_title_match_alarm);
        final CheckBox cb1 = (CheckBox) dialog.findViewById(R.id.cbAlarmOnTime);
        final CheckBox cb2 = (CheckBox) dialog.findViewById(R.id.cbAlarm30Min);
        final CheckBox cb3 = (CheckBox) dialog.findViewById(R.id.cbAlarm60Min);
        final CheckBox cb4 = (CheckBox) dialog.findViewById(R.id.cbAlarm120Min);
        customTitle.setText(DateUtils.getDayOfWeek(match.getDate()) + ", " + DateUtils.formatDateLabel(match.getDate()) + " " + DateUtils.formatTime(match.getDate()));
        if (alarmSet) {
            // Uses only the first stored entry for the match id, cast to Article.
            currentAlarm = (Article) alarmStorage.load(match.getMatchId()).get(0);
            cb1.setChecked(currentAlarm.isOnTime());
            cb2.setChecked(currentAlarm.isBefore30Min());
            cb3.setChecked(currentAlarm.isBefore60Min());
            cb4.setChecked(currentAlarm.isBefore120Min());
        } else {
            // With nothing stored, currentAlarm starts with all four flags false, so updateAlarms
            // treats every ticked box as newly on and schedules it.
            String subtitle = match.getHomeName() + " - " + match.getAwayName();
            currentAlarm = new Article(match.getMatchId(), subtitle, match.getDate(), false, false, false, false);
        }
        builder.setPositiveButton(context.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Article newAlarm = new Article();
                newAlarm.setTime(match.getDate());
                newAlarm.setMatchId(match.getMatchId());
                newAlarm.setMatchTitle(match.getHomeName() + " - " + match.getAwayName() + DateUtils.formatTime(match.getDate()));
                newAlarm.setOnTime(cb1.isChecked());
                newAlarm.setBefore30Min(cb2.isChecked());
                newAlarm.setBefore60Min(cb3.isChecked());
                newAlarm.setBefore120Min(cb4.isChecked());

                // With no box ticked, the match's stored record is deleted rather than saved with
                // all flags off.
                if (cb1.isChecked() || cb2.isChecked() || cb3.isChecked() || cb4.isChecked()) {
                    saveAlarm(newAlarm);
                } else {
                    deleteAlarm(match.getMatchId());
                }
                // Runs after storage is updated and compares against currentAlarm, the pre-edit
                // state. For example, stored {kick-off} and ticked {30 min} cancels request code
                // id+1 and schedules id+2.
                updateAlarms(newAlarm, currentAlarm);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; nothing is stored, scheduled or cancelled.
                dialogInterface.cancel();
            }
        });
        final AlertDialog dialogBox = builder.create();
        dialogBox.show();
    }


    /**
     * time is the offset in milliseconds before kick-off, and id is the reminder number, 1 to 4.
     * The stored time is a string of epoch seconds: for "1530000000" with offset 1800000, the
     * trigger is 1530000000000 - 1800000 = 1529998200000 ms. The match id must parse as an int;
     * match "120" uses request codes 121 to 124.
     */
    private void scheduleAlarm(Long time, int id) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Title and message come from currentAlarm, not from the newly edited choice.
        alarmIntent.putExtra("title", currentAlarm.getMatchTitle());
        alarmIntent.putExtra("message", DateUtils.formatTime(currentAlarm.getTime()));
        pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(currentAlarm.getMatchId()) + id, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        Long setTime = Long.parseLong(currentAlarm.getTime());
        alarmManager.set(AlarmManager.RTC_WAKEUP, (setTime * 1000) - time, pendingIntent);
    }

    private void deleteAlarm(String matchId) {
        new AlarmStorage(context).delete(matchId);
        refreshListener.onDone();
    }

    /**
     * Rebuilds a PendingIntent with the same component and request code as scheduleAlarm, so
     * AlarmManager can match and drop the earlier one. PendingIntent matching ignores extras, so
     * the differing message extra does not prevent the match.
     */
    private void cancelAlarm(int id) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("title", currentAlarm.getMatchTitle());
        Log.d("ALARM", currentAlarm.getTime());
        alarmIntent.putExtra("message", DateUtils.formatDateLabel(currentAlarm.getTime()));
        pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(currentAlarm.getMatchId()) + id, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMatchViewHolder(parent, viewType);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMatch((MatchAdapter.MatchViewHolder) holder, position);
    }

    public void setItemListener(MatchItemCallback listener) {
        this.itemListener = listener;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void bindMatch(final MatchViewHolder holder, final int position) {
        MatchDetails match = matches.get(position);
        // Recreated on each bind and kept in the field so that showAlarmDialog can load the stored
        // choice.
        alarmStorage = new AlarmStorage(context);
        // Status "0" rows get the bell and "?" scores; every other status hides the bell and shows
        // the stored scores.
        if (match.getStatus().trim().equals("0") || match.getStatus() == null){
            // Read once at bind time and captured by the click handler, so the dialog reflects
            // storage as of the last bind.
            final boolean alarmSet = alarmStorage.isSet(match.getMatchId());
            holder.bellButton.setVisibility(View.VISIBLE);
            holder.bellLabel.setVisibility(View.VISIBLE);
            holder.bellButton.setAlpha(0.54f);
            if (alarmSet){
                holder.bellButton.setImageResource(R.mipmap.ic_bell_ring_black_24dp);
            } else {
                holder.bellButton.setImageResource(R.mipmap.ic_bell);
            }
            holder.bellButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlarmDialog(matches.get(position), alarmSet);
                }
            });
            holder.score1.setText("?");
            holder.score2.setText("?");
        } else {
            // INVISIBLE keeps the bell's space in the layout, while GONE removes the label's
            // space.
            holder.bellButton.setVisibility(View.INVISIBLE);
            holder.bellLabel.setVisibility(View.GONE);
            holder.score1.setText(match.getHomeScore());
            holder.score2.setText(match.getAwayScore());
        }
        // Status "1" colours the status label blue; every other status uses the secondary text
        // colour.
        if (match.getStatus().trim().toLowerCase().equals("1"))
            holder.status.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        else
            holder.status.setTextColor(context.getResources().getColor(R.color.secondary_text));

        Glide.with(context).load(match.getHomeFlag()).error(R.drawable.flag_noname).into(holder.flag1);
        Glide.with(context).load(match.getAwayFlag()).error(R.drawable.flag_noname).into(holder.flag2);


        // "0" shows date and time with an empty status label, "1" shows the live label with the
        // minute, and "2" shows the date only with the finish label. Any other code leaves the day
        // and status labels as they were.
        switch (match.getStatus()) {
            case "0":
                holder.status.setVisibility(View.VISIBLE);
                holder.day.setTextColor(context.getResources().getColor(R.color.secondary_text));
                String date = DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy HH:mm");
                String stt = "";
                holder.day.setText(date);
                holder.status.setText(stt);
                break;
            case "1":
                holder.day.setTextColor(context.getResources().getColor(R.color.text_color_blue));
                String minute;
                // A numeric minute gets a prime mark, so "67" becomes "67'". Text that does not
                // parse is shown as is, except "halftime" (any case, surrounding spaces ignored),
                // which is replaced by the localized halftime string.
                try {
                    Integer.parseInt(match.getMinute());
                    minute = match.getMinute() + "'";
                } catch (Exception e) {
                    minute = match.getMinute();
                    e.printStackTrace();
                    Log.d("MATCH", "Can't parse to minute");
                    if (minute.trim().equalsIgnoreCase("halftime")) {
                        minute = context.getResources().getString(R.string.status_halftime);
                    }
                }
                String extra = (minute != null)
                        ? context.getString(R.string.status_live) + ", " + minute
                        : context.getString(R.string.status_live);
                // The status label is hidden because the live label and minute go into the day
                // label instead.
                holder.status.setVisibility(View.INVISIBLE);
                holder.day.setText(extra);
                break;
            case "2":
                String status = context.getString(R.string.status_finish);
                holder.status.setVisibility(View.VISIBLE);
                holder.day.setTextColor(context.getResources().getColor(R.color.secondary_text));
                holder.day.setText(DateFormatter.formatTimestamp(match.getDate(), "MMM dd, yyyy"));
                holder.status.setText(status);
                break;
        }

        holder.stadium.setText(match.getVenue());


        // A non-zero string resource id is preferred over the raw team name, so a localized name
        // is used when one exists.
        if (match.getTeam1NameRes() != 0) {
            holder.team1.setText(context.getResources().getString(match.getTeam1NameRes()));
        } else
            holder.team1.setText(match.getHomeName());
        if (match.getTeam2NameRes() != 0) {
            holder.team2.setText(context.getResources().getString(match.getTeam2NameRes()));
        } else
            holder.team2.setText(match.getAwayName());

    }

    public void setRefreshListener(VoidCallback callback){
        refreshListener = callback;
    }

    public MatchViewHolder createMatchViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_match_card, parent, false);
        return new MatchViewHolder(view);
    }

    public interface MatchItemCallback {
        void onItemClick(View view, int position);
    }


    public class MatchViewHolder extends RecyclerView.ViewHolder {

        private ImageView flag1, flag2;
        private TextViewRobotoRegular team1, team2, status, day, score1, score2, stadium;
        private ImageButton bellButton;
        private TextViewRobotoRegular bellLabel;

        public MatchViewHolder(View v) {
            super(v);
            flag1 = (ImageView) v.findViewById(R.id.imgFlag1Match);
            flag2 = (ImageView) v.findViewById(R.id.imgFlag2Match);

            team1 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam1Match);
            team2 = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam2Match);
            status = (TextViewRobotoRegular) v.findViewById(R.id.txtStatusMatch);
            day = (TextViewRobotoRegular) v.findViewById(R.id.txtDayMatch);
            score1 = (TextViewRobotoRegular) v.findViewById(R.id.txtScoreTeam1);
            score2 = (TextViewRobotoRegular) v.findViewById(R.id.txtScoreTeam2);
            stadium = (TextViewRobotoRegular) v.findViewById(R.id.txtStadiumMatch);
            bellButton = (ImageButton) v.findViewById(R.id.btnBellMatch);
            bellLabel = (TextViewRobotoRegular) v.findViewById(R.id.txtBellMatch);
            // Tapping the label forwards a click to the bell button, so both reach the same
            // handler.
            bellLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bellButton.performClick();
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires setItemListener to have been called; the position is the item's
                    // current adapter position.
                    itemListener.onItemClick(v, getAdapterPosition());
                    Log.d("TAG", "pos: " + getAdapterPosition());
                }
            });
        }
    }

}
