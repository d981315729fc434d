/*
 * Shows a dialog listing the gamepad's controller key bindings, one row per key from the shared
 * controllerKeyMap, each with a spinner to pick the key it sends. The inner adapter reads that map
 * directly, so any change made through the spinners or the dialog's key listener appears in the
 * list after notifyDataSetChanged. Each spinner choice rewrites the map entry and saves the whole
 * GamePad to a gamepad.json file. Callers construct it, which builds the views, then call show.
 */
package cyou.joiplay.joipad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cyou.joiplay.commons.dialog.ConfirmationDialog;
import cyou.joiplay.commons.model.Game;
import cyou.joiplay.commons.model.GamePad;
import cyou.joiplay.commons.parser.GamePadParser;
import cyou.joiplay.joipad.R;
import cyou.joiplay.joipad.view.KeyCodeSpinner;

import java.io.File;
import java.util.Map;

public class KeyMappingDialog {

    private Context mContext;
    private Dialog mDialog;
    /**
     * Not copied: bindings edited here change the caller's GamePad object itself.
     */
    private GamePad mGamePad;
    private Game mGame;

    private Button mCloseButton;
    private ListView mMappingListView;

    public KeyMappingDialog(Context context, Game game, GamePad gamePad) {
        mContext = context;
        mGamePad = gamePad;
        mGame = game;

        init();
    }

    private void init() {
        // The window feature must be requested before setContentView, or Android throws when the
        // content is set.
        mDialog = new Dialog(mContext, R.style.JoiPad_AlertDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.keymapping_layout);
        mMappingListView = mDialog.findViewById(R.id.mapListView);
        mCloseButton = mDialog.findViewById(R.id.mapCloseButton);

        // The adapter shares the same Game and GamePad, so both it and the key listener below
        // change one map.
        MappingAdapter mappingAdapter = new MappingAdapter(mContext, mGame, mGamePad);

        mMappingListView.setAdapter(mappingAdapter);

        mCloseButton.setOnClickListener(view -> mDialog.dismiss());
        // Any key pressed, other than Back, that has no mapping yet is added with a default binding
        mDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only unseen keys other than Back are added, so pressing an already listed key keeps
            // its current binding. Returning false leaves the event to the dialog's normal
            // handling, so Back still cancels it.
            if (keyCode != KeyEvent.KEYCODE_BACK && !mGamePad.controllerKeyMap.containsKey(keyCode)) {
                // KEYCODE_0 is the binding a newly seen key starts with, until the user picks
                // another in its row.
                mappingAdapter.addBinding(keyCode, KeyEvent.KEYCODE_0);
            }
            return false;
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Each row is one controllerKeyMap entry; the adapter keeps no copy, so counts and rows always
     * come from the live map.
     */
    private class MappingAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private Game mGame;
        private GamePad mGamePad;

        public MappingAdapter(Context context, Game game, GamePad gamePad) {
            mContext = context;
            mGame = game;
            mGamePad = gamePad;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mGamePad.controllerKeyMap.size();
        }

        @Override
        public Object getItem(int i) {
            // The entry set is turned into a new array on every call, so row positions follow the
            // map's own iteration order.
            return mGamePad.controllerKeyMap.entrySet().toArray()[i];
        }

        @Override
        public long getItemId(int i) {
            // Map.Entry hashes combine key and value, so a row's id changes when its binding
            // changes.
            return mGamePad.controllerKeyMap.entrySet().toArray()[i].hashCode();
        }

        /**
         * put replaces any existing value for the key, and the refresh makes the list show the new
         * row.
         */
        public void addBinding(int keyCode, int value) {
            mGamePad.controllerKeyMap.put(keyCode, value);
            notifyDataSetChanged();
        }

        private void saveConfig() {
            try {
                String gameFilePath = "";
                // A game folder under external storage keeps its own file; e.g. folder
                // "/storage/emulated/0/MyGame" gives "/storage/emulated/0/MyGame/gamepad.json".
                // Any other folder uses JoiPlay/games/<id>/gamepad.json under external storage.
                if (mGame.folder.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    gameFilePath = mGame.folder + "/gamepad.json";
                } else {
                    gameFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/games/" + mGame.id + "/gamepad.json";
                }

                File gameFile = new File(gameFilePath);

                File dir = gameFile.getParentFile();
                // mkdirs creates any missing parent folders so saveToFile has a directory to write
                // into.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                GamePadParser.saveToFile(mGamePad, gameFile);
            } catch (Exception e) {
                Log.d("KeyMappingDialog", Log.getStackTraceString(e));

                // On any failure the mapping dialog is closed before the error dialog is shown in
                // its place.
                mDialog.dismiss();

                ConfirmationDialog confirmationDialog = new ConfirmationDialog();
                confirmationDialog.setTitle(R.string.error);
                confirmationDialog.setMessage(R.string.could_not_save_settings);

                confirmationDialog.show(mContext);
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and only their text, spinner value and listener are reset
            // below.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.mapping_item_layout, parent, false);
            }

            TextView keyText = view.findViewById(R.id.mappingKeyTextView);
            KeyCodeSpinner keyBindSpinner = view.findViewById(R.id.mappingKeyBindSpinner);

            Map.Entry<Integer, Integer> binding = (Map.Entry<Integer, Integer>) getItem(position);

            // keyCodeToString gives names like "KEYCODE_BUTTON_A", shown here as "BUTTON_A".
            keyText.setText(KeyEvent.keyCodeToString(binding.getKey()).replace("KEYCODE_", ""));
            keyBindSpinner.setKey(binding.getValue());

            // A new listener is set each time so a recycled row writes to the key it now shows,
            // not to the key of its earlier position.
            keyBindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long l) {
                    // The spinner items are key names, turned back into key codes before they are
                    // stored.
                    int selectedKeyCode = keyBindSpinner.getKeyCode((String) adapterView.getItemAtPosition(selectedPosition));
                    mGamePad.controllerKeyMap.put(binding.getKey(), selectedKeyCode);
                    // Every selection saves the whole GamePad at once, not just the one changed
                    // binding.
                    saveConfig();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            return view;
        }
    }
}
