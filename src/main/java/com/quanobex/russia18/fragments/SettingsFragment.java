/*
 * Settings screen for push notifications, followed teams and an auto-refresh interval. On view
 * creation it binds the views, builds one unselected entry per team stored in AppPreferences and
 * restores the local auto-refresh state. It then asks the server for the device setting, which
 * ticks the push box and the matching teams. The "all teams" box and the adapter's per-row
 * callbacks (onResult) both change the same entry list, and suppressAllTeamEvent tells the two
 * paths apart. The toolbar save action sends the push flag and the selected team names to the
 * server, then stores the auto-refresh choice locally.
 */
package com.quanobex.russia18.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.russia18.R;
import com.quanobex.russia18.activity.MainActivity;
import com.quanobex.russia18.adapter.SettingAdapter;
import com.quanobex.russia18.model.LineupEntry;
import com.quanobex.russia18.model.Player;
import com.quanobex.russia18.model.ResultListener;
import com.quanobex.russia18.parser.ApiClient;
import com.quanobex.russia18.parser.MatchJsonParser;
import com.quanobex.russia18.parser.ResponseCallback;
import com.quanobex.russia18.util.AppPreferences;
import com.quanobex.russia18.util.ConnectivityHelper;
import com.quanobex.russia18.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ResultListener {
  private Context context;
  private AppPreferences settingsPreferences;

  private LinearLayout teamLayout;
  private LinearLayout favoriteLayout;
  private CheckBox autoRefreshCheckBox;
  private TextViewRobotoRegular autoRefreshText;
  private AppCompatSeekBar autoRefreshSeekBar;
  private LinearLayout autoRefreshLayout;
  private RecyclerView teamOptionList;
  private SettingAdapter optionAdapter;
  private AppCompatCheckBox allTeamCheckBox;
  private CheckBox allPushCheckBox;
  private ArrayList<LineupEntry> teamOptions;
  // Set when a single team is deselected, so unchecking "all teams" does not clear every team
  private boolean suppressAllTeamEvent = false;

  /**
   * Stores the switch and the interval in minutes; when auto-refresh is off the caller passes 0.
   */
  private void saveAutoRefresh(boolean isAutoRefresh, int autoRefTime) {
    settingsPreferences.setAutoRefresh(isAutoRefresh);
    settingsPreferences.setAutoRefreshTime(autoRefTime);
  }

  /**
   * Offline, this only shows a toast and sends nothing. Otherwise the push flag and the selected
   * team names go to the server, and the reply's status picks the success or error toast.
   */
  private void saveSettings() {
    if (!ConnectivityHelper.isConnected(context)) {
      Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
      return;
    }

    ApiClient.updateDeviceSetting(context, allPushCheckBox.isChecked(), getSelectedTeamIds(), true, new ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object data) throws JSONException {
        // A reply that is not a JSON object throws JSONException out of this callback, so neither
        // toast is shown.
        JSONObject jsonObject = new JSONObject(data.toString());
        if (MatchJsonParser.checkStatusSuccess(jsonObject)) {
          Toast.makeText(context, context.getResources().getString(R.string.notify_setting_succes), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onError(VolleyError error) {
        error.printStackTrace();
        Toast.makeText(context, context.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
      }
    });

  }

  private void selectAllTeams() {
    for (int i = 0; i < teamOptions.size(); i++) {
      teamOptions.get(i).setSelected(true);
    }
    // The adapter count is kept equal to the number of entries, so onResult's count comparison
    // sees every team as selected.
    optionAdapter.setCount(teamOptions.size());
    optionAdapter.notifyDataSetChanged();
  }

  private void deselectAllTeams() {
    for (int i = 0; i < teamOptions.size(); i++) {
      teamOptions.get(i).setSelected(false);
    }
    // A count of 0 matches every entry having just been cleared.
    optionAdapter.setCount(0);
    optionAdapter.notifyDataSetChanged();
  }

  /**
   * Collects the player name of each selected entry, so four teams with two ticked give a
   * two-element list. These names are the same values the fetch callback compares against the
   * server's club ids.
   */
  private List<String> getSelectedTeamIds() {
    List<String> teamIds = new ArrayList<>();
    for (int i = 0; i < teamOptions.size(); i++) {
      if (teamOptions.get(i).isSelected()) {
        teamIds.add(teamOptions.get(i).getPlayer().getName());
      }
    }
    return teamIds;
  }

  private void loadTeams() {
    ArrayList<Player> teams = new ArrayList<>();
    // Copies the stored teams into a local list. With none stored the method returns early, so the
    // auto-refresh view and the server fetch are skipped as well.
    teams.addAll(settingsPreferences.getTeams());
    if (teams.size() <= 0) return;

    teamOptions.clear();
    for (int i = 0; i < teams.size(); i++) {
      LineupEntry team = new LineupEntry();
      team.setPlayer(teams.get(i));
      // Every entry starts unselected; only the server reply ticks teams.
      team.setSelected(false);
      teamOptions.add(team);
    }
    optionAdapter.notifyDataSetChanged();

    updateAutoRefreshView();
  }

  private void updateAutoRefreshView() {
    if (settingsPreferences.isAutoRefresh()) {
      autoRefreshCheckBox.setChecked(true);
      autoRefreshText.setVisibility(View.VISIBLE);
      autoRefreshLayout.setVisibility(View.VISIBLE);
      int minute = settingsPreferences.getAutoRefreshTime();
      // The stored value is in minutes and picks singular or plural: 1 gives "1 minute", 5 gives
      // "5 minutes".
      if (minute > 1) {
        autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minutes));
      } else {
        autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minute));
      }
      // The seek bar holds minutes minus one, so a stored 5 becomes progress 4.
      autoRefreshSeekBar.setProgress(settingsPreferences.getAutoRefreshTime() - 1);
    } else {
      autoRefreshCheckBox.setChecked(false);
      autoRefreshText.setVisibility(View.GONE);
      autoRefreshLayout.setVisibility(View.GONE);
    }

    // Offline, the local auto-refresh view is still restored, but team and push selections stay at
    // their defaults.
    if (!ConnectivityHelper.isConnected(context)) {
      Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
      return;
    }

    ApiClient.fetchDeviceSetting(context, true, new ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object data) throws JSONException {
        JSONObject json = new JSONObject(data.toString());
        // This runs after setListeners, so the push listener also shows or hides the
        // favourite-team row.
        allPushCheckBox.setChecked(MatchJsonParser.isMatchStarted(json));
        String[] clubIds = MatchJsonParser.parseClubIds(json);
        // Each server id selects the first entry whose name equals it. Ids with no matching entry
        // change nothing.
        if (clubIds.length > 0) {
            for (int i = 0; i < clubIds.length; i++) {
              for (int j = 0; j < teamOptions.size(); j++) {
                if (teamOptions.get(j).getPlayer().getName().equals(clubIds[i])) {
                  teamOptions.get(j).setSelected(true);
                  break;
                }
              }
            }
        }
        optionAdapter.notifyDataSetChanged();
        // Compares the number of ids to the number of entries. For example, 3 ids and 3 teams tick
        // "all teams", whose listener runs selectAllTeams and sets the adapter count. Unmatched
        // ids still count here.
        if (clubIds.length == teamOptions.size())
          allTeamCheckBox.setChecked(true);
      }

      @Override
      public void onError(VolleyError error) {
        error.printStackTrace();
      }
    });
  }

  /**
   * The list and adapter must exist before loadTeams fills and notifies them. Registering this
   * fragment as listener routes per-row toggles to onResult.
   */
  private void initList() {
    teamOptions = new ArrayList<>();
    optionAdapter = new SettingAdapter(context, teamOptions);
    optionAdapter.setListener(this);
    teamOptionList.setAdapter(optionAdapter);
    teamOptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
    loadTeams();
  }

  private void bindViews(View view) {
    teamLayout = (LinearLayout) view.findViewById(R.id.llTeam);
    favoriteLayout = (LinearLayout) view.findViewById(R.id.llOnOffFavoriteTeam);
    autoRefreshCheckBox = (CheckBox) view.findViewById(R.id.cbAutoRefresh);
    autoRefreshText = (TextViewRobotoRegular) view.findViewById(R.id.tvAutoRefresh);
    autoRefreshSeekBar = (AppCompatSeekBar) view.findViewById(R.id.sbAutoRefresh);
    autoRefreshLayout = (LinearLayout) view.findViewById(R.id.llAutoRefresh);
    teamOptionList = (RecyclerView) view.findViewById(R.id.rcvTeamOption);
    allTeamCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cbAllTeam);
    allPushCheckBox = (CheckBox) view.findViewById(R.id.cbAllPush);
  }

  private void setListeners() {
    allTeamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check selects every team. An uncheck caused by onResult only clears the flag and
        // leaves the other selections. A user uncheck clears every team.
        if (isChecked) {
          selectAllTeams();
        } else if (suppressAllTeamEvent) {
          allTeamCheckBox.setChecked(false);
          suppressAllTeamEvent = false;
        } else {
          deselectAllTeams();
        }
      }
    });
    allPushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning push off also hides the team list. Both rows use INVISIBLE, so they keep their
        // layout space.
        if (allPushCheckBox.isChecked()) {
          favoriteLayout.setVisibility(View.VISIBLE);
        } else {
          favoriteLayout.setVisibility(View.INVISIBLE);
          teamLayout.setVisibility(View.INVISIBLE);
        }
      }
    });
    favoriteLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening the team list unticks "all teams" when any entry is unselected, so the box never
        // shows checked over a partial selection.
        if (teamLayout.isShown() == false) {
          teamLayout.setVisibility(View.VISIBLE);
          for (int i = 0; i < teamOptions.size(); i++) {
            if (!teamOptions.get(i).isSelected()) {
              allTeamCheckBox.setChecked(false);
              break;
            }
          }
        } else {
          teamLayout.setVisibility(View.INVISIBLE);
        }
      }
    });

    // A click listener rather than a checked-change listener, so the programmatic setChecked in
    // updateAutoRefreshView does not run this. Progress plus one gives the minutes shown.
    autoRefreshCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (autoRefreshCheckBox.isChecked()) {
          autoRefreshText.setVisibility(View.VISIBLE);
          autoRefreshLayout.setVisibility(View.VISIBLE);
          int minute = autoRefreshSeekBar.getProgress() + 1;
          if (minute > 1) {
            autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minutes));
          } else {
            autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minute));
          }
        } else {
          autoRefreshText.setVisibility(View.GONE);
          autoRefreshLayout.setVisibility(View.GONE);
        }
      }
    });
    autoRefreshSeekBar.setOnSeekBarChangeListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Steps must run in this order. Views are bound before initList uses the recycler and
    // checkboxes, and listeners are attached afterwards, so restoring the saved state at first
    // does not fire them.
    context = getContext();
    View view = inflater.inflate(R.layout.frm_settings, container, false);
    ((MainActivity) getActivity()).setToolbarTitle(getResources().getStringArray(R.array.menu)[5]);
    settingsPreferences = new AppPreferences(context);
    bindViews(view);
    initList();
    setListeners();
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears items added by the activity or other fragments, so only the settings menu shows.
    menu.clear();
    inflater.inflate(R.menu.menu_setting, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onResult(String teamId, boolean isSelected) {
    if (isSelected) {
      for (int i = 0; i < teamOptions.size(); i++) {
        if (teamOptions.get(i).getPlayer().getName().equals(teamId)) {
          teamOptions.get(i).setSelected(true);
          break;
        }
      }
      // Equal counts mean every team is now selected, so the "all teams" box is ticked.
      if (optionAdapter.getCount() == teamOptions.size()) {
        allTeamCheckBox.setChecked(true);
      }
    } else {
      for (int i = 0; i < teamOptions.size(); i++) {
        if (teamOptions.get(i).getPlayer().getName().equals(teamId)) {
          teamOptions.get(i).setSelected(false);
          break;
        }
      }
      // Setting the flag before unchecking makes the box listener keep the other selections. For
      // example, with 4 teams all ticked, unticking one leaves 3 selected and the box cleared.
      if (allTeamCheckBox.isChecked()) {
        suppressAllTeamEvent = true;
        allTeamCheckBox.setChecked(false);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    if (item.getItemId() == R.id.action_save) {
      // The server save may stop early when offline, but the auto-refresh choice below is still
      // stored locally.
      saveSettings();

      if (autoRefreshCheckBox.isChecked()) {
        saveAutoRefresh(true, (autoRefreshSeekBar.getProgress() + 1));
      } else {
        saveAutoRefresh(false, 0);
      }
    }
    // Returns true for every item, so no menu selection passes on to the activity.
    return true;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Converts progress to minutes: progress 0 shows "1 minute" and progress 9 shows "10 minutes".
    int minute = progress + 1;
    if (minute > 1) {
      autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minutes));
    } else {
      autoRefreshText.setText(Integer.toString(minute) + " " + getResources().getString(R.string.minute));
    }
  }

  /**
   * Required by SeekBar.OnSeekBarChangeListener; the label is updated in onProgressChanged
   * instead.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
