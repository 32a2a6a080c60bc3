/*
 * Shows an about screen as a list of title/value rows: app version and device id, SMMA version and
 * expiry, loaded models, and legal and EULA links. onCreateView builds the EnrollParams that the
 * info getters read, then setupGui fills _items and binds them to the list. Click handlers find a
 * row by its title text. A tap opens the legal or EULA screen, and a long press offers to copy the
 * app info or to crash.
 */
package com.veldenia.settings;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.util.DeviceIdHelper;
import com.veldenia.util.ResourceHelper;
import com.veldenia.vvutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AboutFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
  protected String[] getModelNames() {
    // A new recognizer is made on each call, and types and versions are paired by index, e.g.
    // "typeA" and "1.2" give "typeA: 1.2".
    MultiRecognizer mr = _params.makeRecognizer();

    String[] types = mr.getLoadedModelTypes();
    String[] versions = mr.getLoadedModelVersions();

    String[] modelNames = new String[types.length];
    for (int i = 0; i < types.length; i++)
      modelNames[i] = types[i] + ": " + versions[i];
    return modelNames;
  }

  protected String getSmmaInfo() {
    long sec = _params.getSmmaExpiration();
    // An expiration of 0 means it never expires; any other value is formatted by _formatter as a
    // timestamp.
    String expirationString = sec == 0 ? getString(R.string.smma_expiration_never) : _formatter
        .format(sec);
    String smmaInfo = String.format(getString(R.string.smma_version_info), _params.getSmmaVersion(),
                                    expirationString);
    return smmaInfo;
  }

  protected String getAboutInfo(Context context) {
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      String versionNumber = pi.versionName;
      int versionCode = pi.versionCode;

      String deviceId = DeviceIdHelper.getDeviceId(getActivity());
      return String.format(getString(R.string.app_version_info), versionNumber, versionCode,
                           deviceId);
    } catch (PackageManager.NameNotFoundException e) {
      // The lookup uses this app's own package name, and a failure is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  protected void copyAboutInfo() {
    ClipboardManager clipboard =
        (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(getString(R.string.app_name), getAboutInfo(getActivity()));
    clipboard.setPrimaryClip(clip);
  }

  /**
   * Replaces the activity's content with the fragment, tagged by its simple class name;
   * addToBackStack(null) lets Back return to the previous screen.
   */
  public static void addToBackStack(FragmentActivity activity, Fragment fragment) {
    activity.getSupportFragmentManager().beginTransaction()
      .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
      .addToBackStack(null)
      .commit();
  }

  protected void promptToCopyAboutInfo() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(R.string.pref_about_copy_prompt)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            copyAboutInfo();
          }
        })
        .setNegativeButton(android.R.string.no, null);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  protected void promptToCrashTest() {
      new AlertDialog.Builder(getContext())
              .setTitle(R.string.crash_test_title)
              .setMessage(R.string.crash_test_msg)
              .setNegativeButton(android.R.string.cancel, null)
              .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
              {
                  public void onClick(DialogInterface dialog, int whichButton) {
                      // The positive button throws an uncaught exception on the main thread, which
                      // ends the app.
                      throw new RuntimeException("crash test");
                  }
              })
              .show();
  }

  /**
   * One map per row, in the order makeItems adds them; list positions index straight into it.
   */
  protected List<Map<String, ?>> _items;

  /**
   * Besides the two display values (keys[0] is the title, keys[1] the value), each row keeps its
   * title resource id under "id" so rows can be recognised later.
   */
  protected Map makeItem(String[] keys, int titleId, String value) {
    Map item = new HashMap();
    item.put("id", titleId);
    item.put(keys[0], getString(titleId));
    item.put(keys[1], value);
    return item;
  }

  protected String getLabel(int pos) {
    // Turns the stored id back into the title text, so callers compare strings rather than
    // positions.
    int id = (int)_items.get(pos).get("id");
    return getString(id);
  }

  protected List<Map<String, ?>> makeItems(Context context, String[] keys) {
    List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
    // Row order here sets the list positions: app, SMMA, models, legal, EULA; the last two have
    // empty values and act as links.
    items.add(makeItem(keys, R.string.app_name, getAboutInfo(context)));
    items.add(makeItem(keys, R.string.pref_smma_title, getSmmaInfo()));
    String modelsInfo = StringUtils.join(getModelNames(), "\n");
    items.add(makeItem(keys, R.string.pref_models_title, modelsInfo));
    items.add(makeItem(keys, R.string.pref_legal_title, ""));
    items.add(makeItem(keys, R.string.eula_title, ""));
    return items;
  }

  protected void setupGui(View v) {
    int[] ids = new int[] { android.R.id.text1, android.R.id.text2 };
    // SimpleAdapter puts the value under keys[0] into text1 and the value under keys[1] into
    // text2; the keys come from ResourceHelper for these ids.
    String[] keys = ResourceHelper.getResourceEntryName(getResources(), ids);
    _items = makeItems(getActivity(), keys);
    ListAdapter adapter = new SimpleAdapter(getActivity(), _items,
                                            R.layout.simple_list_item, keys, ids);
    setListAdapter(adapter);

    ListView list = (ListView)v.findViewById(android.R.id.list);
    list.setOnItemLongClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_list, container, false);
    // _params must exist before setupGui, because getSmmaInfo and getModelNames read it.
    _params = new EnrollParams(getActivity());
    setupGui(v);
    return v;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (getLabel(position).equals(getString(R.string.app_name)))
      promptToCopyAboutInfo();
    else if (getLabel(position).equals(getString(R.string.pref_models_title)))
      promptToCrashTest();
    // Returning true consumes the long press on every row, even rows with no action, so no click
    // follows.
    return true;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    if (getLabel(position).equals(getString(R.string.pref_legal_title)))
      addToBackStack(getActivity(), new LegalFragment());
    else if (getLabel(position).equals(getString(R.string.eula_title)))
      addToBackStack(getActivity(), new EulaFragment());
  }

  protected EnrollParams _params;
  /**
   * Formats the SMMA expiry with day, abbreviated month, year, time and time zone, in the default
   * locale.
   */
  protected SimpleDateFormat _formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
}
