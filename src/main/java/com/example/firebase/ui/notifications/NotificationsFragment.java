/*
 * Fragment for the account screen: buttons open external pages, log out by deleting local files,
 * copy an invite link, show the app version, display dollar and euro rates and scan a QR code
 * naming a transfer recipient. Rates are cached in the database under an hour stamp. When the
 * stored hour differs from the current one, GetURLData downloads fresh rates and writes them back;
 * otherwise setValute reads the cached values. A scan flows from launchScanner through
 * onActivityResult into transeOfEnteredText, which chains three single-value reads before
 * listPressed opens Transe. Every database read is one-shot, and the reads in the scan flow nest
 * so that each step waits for the previous result.
 */
package com.example.firebase.ui.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.firebase.MainActivity;
import com.example.firebase.R;
import com.example.firebase.Transe;
import com.example.firebase.databinding.FragmentNotificationsBinding;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view reference and the cached activity and context are set in onViewCreated; the listeners
 * and callbacks below read them later.
 */
public class NotificationsFragment extends Fragment {
    /**
     * These may be null if the fragment is detached; only the logout handler checks activity
     * before using it.
     */
    Activity activity;
    Context context;
    /**
     * Both rate views are filled either from the download in GetURLData.onPostExecute or from the
     * cached values in setValute.
     */
    TextView euro,dollar;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private FragmentNotificationsBinding binding;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NotificationsViewModel notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        return root;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here so the click lambdas and database callbacks below can use them after this
        // method returns.
        activity = getActivity();
        context = getContext();


        Button help = view.findViewById(R.id.helps);
        help.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+exampleInvite"));
            startActivity(browserIntent);
        });

        TextView update = view.findViewById(R.id.version);
        update.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/app"));
            startActivity(browserIntent);
        });


        Button logOut = view.findViewById(R.id.logOut);
        logOut.setOnClickListener(v -> {
            // log.txt holds the text that transeOfEnteredText uses as the current user's database
            // node, and log1.txt holds the saved recipient names. Deleting both removes the local
            // session.
            File file = new File(context.getFilesDir() + "/log.txt");
            file.delete();
            File file1 = new File(context.getFilesDir() + "/log1.txt");
            file1.delete();
            // MainActivity is started before the host activity is finished, so the back button
            // does not return to this screen.
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            if(activity != null){
                activity.finish();
            }
        });


        Button scanButton = view.findViewById(R.id.button9);
        scanButton.setOnClickListener(v -> launchScanner());

        dollar = view.findViewById(R.id.textView14);
        euro = view.findViewById(R.id.euro);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef1 = database.getReference("0Hour");
        myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                String hour = snapshot.getValue(String.class);

                // Fetch fresh rates only when the cached ones are from a different hour
                if(!Objects.equals(hour, String.valueOf(Calendar.getInstance().getTimeInMillis() / DateUtils.HOUR_IN_MILLIS))) {


                    // The address comes from the "rates.url" system property, with the literal as
                    // the fallback. The download runs off the main thread.
                    new GetURLData().execute(System.getProperty("rates.url", "https://openexchangerates.org/api/latest.json?app_id=YOUR_APP_ID"));
                }
                else {
                    setValute();
                }
            }

            // A failed read does nothing, so the rate views keep their layout text.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });

        Button sendInvitation = view.findViewById(R.id.sendInvitation);
        sendInvitation.setOnClickListener(v -> {
            assert context != null;
            // The invite link goes onto the clipboard as plain text, and a toast confirms the
            // copy.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", "https://downloads.example/dowanload/Sbank.apk");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context.getApplicationContext(), "Ссылка скопирована в буфер обмена", Toast.LENGTH_LONG).show();
        });
        Button MyDiscord = view.findViewById(R.id.MyDiscord);
        MyDiscord.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://discord.gg/exampleInvite"));
            startActivity(browserIntent);

        });


        try {
            // The version name comes from the package manager's record for this app's own package.
            // NameNotFoundException is only printed, and the version view keeps its layout text.
            PackageInfo pInfo = Objects.requireNonNull(getContext()).getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            TextView versionN = view.findViewById(R.id.version);
            versionN.setText("Version: " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the chosen recipient to why.txt, replacing earlier content, then starts Transe with
     * the supplied context. An IOException is only printed, and the activity still starts.
     */
    public void listPressed(String selectedItem, Context context) {
        System.out.println(selectedItem);
        try {
            assert context != null;
            // The FileWriter is not in append mode, so why.txt only ever holds the latest
            // recipient.
            FileWriter fileWriter = new FileWriter(new File(context.getFilesDir(), "why.txt"));
            fileWriter.write(selectedItem);
            fileWriter.close();


        }

        catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, Transe.class);


        context.startActivity(intent);

    }


    /**
     * Checks, in order, that the recipient has a balance, that the recipient's valid flag is
     * "true" and that the current user's own valid flag is "true". Only then does it open Transe
     * and record the name. Each check runs inside the previous check's callback, so a failed step
     * stops the chain with a toast or silently.
     */
    public void transeOfEnteredText(String name) {

        // The name becomes part of a database path, so blank input or input containing "/" is
        // rejected before any query. Other characters Firebase forbids in paths make getReference
        // throw, which onActivityResult catches.
        if (name == null || name.trim().isEmpty() || name.contains("/")) {
            Toast.makeText(getContext(), "Такого пользователя нету!", Toast.LENGTH_LONG).show();
            return;
        }

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference( name +"/balance");
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String balance = snapshot.getValue(String.class);

                // The recipient counts as existing only when a string is stored at name/balance.
                if (balance != null) {

                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    DatabaseReference myRef = database.getReference(name +"/valid");
                    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            String valid = snapshot.getValue(String.class);
                            // Objects.equals makes a missing flag, read as null, count as not
                            // valid.
                            if (Objects.equals(valid, "true")) {
                                String fileName = "log.txt";

                                StringBuilder stringBuilder = new StringBuilder();

                                try {
                                    System.out.println(context.getFilesDir());
                                    // Every line of log.txt is appended without separators, so a
                                    // single-line file "alice" yields the node name "alice".
                                    BufferedReader br = new BufferedReader(new FileReader(new File(context.getFilesDir(), fileName)));

                                    String line;

                                    while ((line = br.readLine()) != null) {

                                        stringBuilder.append(line);

                                    }

                                    br.close();
                                }

                                catch (IOException e) {

                                    // A read failure is only printed, and the chain carries on
                                    // with whatever text was gathered.
                                    e.printStackTrace();

                                }



                                String fileContents = stringBuilder.toString();

                                FirebaseDatabase database = FirebaseDatabase.getInstance();
                                    // This reads the current user's own valid flag, using the node
                                    // name just read from log.txt.
                                    DatabaseReference myRef = database.getReference(fileContents + "/valid");
                                    myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {

                                            String valid = snapshot.getValue(String.class);
                                            if (Objects.equals(valid, "true")) {

                                                // Transe is opened before log1.txt is updated, so
                                                // the transfer screen starts whatever happens to the
                                                // recipient list below.
                                                listPressed(name, context);


                                                try {


                                                    String fileName = "log1.txt";

                                                    assert context != null;
                                                    System.out.println(context.getFilesDir());
                                                    BufferedReader br = new BufferedReader(new FileReader(new File(context.getFilesDir(), fileName)));

                                                    // The new name goes first, followed by every saved
                                                    // line, so any repeat shows up as a duplicate.
                                                    StringBuilder list = new StringBuilder(name + "\n");



                                                    String line;


                                                    while ((line = br.readLine()) != null) {

                                                        list.append(line).append("\n");

                                                    }

                                                    br.close();
                                                    String[] words = list.toString().split("\n"); // разбиваем строку на имена
                                                    Set<String> uniqueWords = new HashSet<>(); // создаем множество для хранения уникальных слов
                                                    StringBuilder duplicateWords = new StringBuilder(); // создаем список для хранения повторяющихся слов
                                                    for (String word : words) {
                                                        // HashSet.add returns false for a word already seen.
                                                        // For name "bob" and a file holding "alice" and
                                                        // "bob", the words are bob, alice, bob; the second
                                                        // "bob" is collected, so nothing is appended.
                                                        if (!uniqueWords.add(word)) { // если слово уже есть в множестве, сохраняем его в список повторяющихся слов
                                                            duplicateWords.append(word);
                                                            System.out.println(word);
                                                        }
                                                    }
                                                    // The name is appended only when no duplicate was
                                                    // found. That includes duplicates already present
                                                    // inside the file itself.
                                                    if(duplicateWords.toString().equals("")){
                                                        try {

                                                       // Append mode keeps the earlier names, and each
                                                       // entry ends with a newline so the next read splits
                                                       // it cleanly.
                                                       FileWriter fileWriter = new FileWriter(new File(context.getFilesDir(), "log1.txt"), true);
                                                             fileWriter.write(name+ "\n");
                                                            fileWriter.close();

                                                        }


                                                        catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }
                                                catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // This branch runs when the current user's own flag
                                                // is not "true".
                                                Toast.makeText(context, "У вас карта заблокирована!", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {
                                            // Failed to read value
                                        }
                                    });
                                }

                            else {
                                // This branch runs when the recipient exists but their valid flag
                                // is not "true".
                                Toast.makeText(context, "Пользователь заблокировал свою карту!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // Failed to read value
                        }
                    });
                }
                else {
                    Toast.makeText(context, "Такого пользователя нету!", Toast.LENGTH_LONG).show();
                }

            }




            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });
    }


    private void launchScanner() {
        // forSupportFragment routes the scan result to this fragment's onActivityResult rather
        // than the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        // Only QR codes are accepted, with no beep, and the barcode image is kept in the result.
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setPrompt("Scan a QR code");
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's; those
        // results go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Contents are null when the user leaves the scanner without a code, and then nothing
            // happens.
            if (result.getContents() != null) {
                // QR code was scanned successfully
                String qrCodeData = result.getContents();
                try {
                    // The catch covers only exceptions thrown synchronously, such as getReference
                    // rejecting the path. Errors inside the later database callbacks surface
                    // elsewhere.
                    transeOfEnteredText(qrCodeData);
                }
                catch (Exception e){
                    System.out.println(e);
                    Toast.makeText(context, "Такого пользователя нету!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Not a scanner result
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * An inner, non-static task, so onPostExecute can reach the fragment's dollar and euro views.
     * The annotation silences the lint warning about that outer reference.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetURLData extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {

                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader= new BufferedReader(new InputStreamReader(stream));
                StringBuilder buffer = new StringBuilder();
                String line = "";
                while((line = reader.readLine())!= null) {
                    buffer.append(line).append("\n");
                }
                return buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return  null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. A null result from a failed download leaves the views and
            // the cache untouched.
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The dollar view shows the "UAH" rate exactly as the "rates" object gives it.
                    dollar.setText(String.valueOf(obj.getJSONObject("rates").getDouble("UAH")));
                    // The euro price is UAH per base unit divided by EUR per base unit. For
                    // example, 41.0 / 0.92 gives about 44.565.
                    double euroRate = (obj.getJSONObject("rates").getDouble("UAH")) / (obj.getJSONObject("rates").getDouble("EUR"));
                    euro.setText(String.valueOf(euroRate));
                    Calendar calendar = Calendar.getInstance();
                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    DatabaseReference myRef = database.getReference("0Hour");
                    // Stored as a string because onViewCreated compares it as a string. Writing it
                    // tells later views that this hour's rates are cached.
                    myRef.setValue(String.valueOf(calendar.getTimeInMillis() / DateUtils.HOUR_IN_MILLIS));

                    myRef = database.getReference("0Dollar");
                    // Both rates are stored as strings because setValute reads them with
                    // getValue(String.class).
                    myRef.setValue(String.valueOf(obj.getJSONObject("rates").getDouble("UAH")));

                    myRef = database.getReference("0Euro");
                    myRef.setValue(String.valueOf(euroRate));


                } catch (JSONException e) {
                    // A missing key throws before the first write, so either the cache is not
                    // updated at all or the hour stamp and both rates are written together.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills both views from the cached rates with two independent one-shot reads, so the dollar
     * and euro views may update in either order.
     */
    public void setValute(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef1 = database.getReference("0Dollar");
        myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // Reads the rate as a string, the same form GetURLData writes it in.
                dollar.setText(snapshot.getValue(String.class));


            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });

        myRef1 = database.getReference("0Euro");
        myRef1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {


                // Same as the dollar read: the euro rate is read back as the string stored by
                // GetURLData.
                euro.setText(snapshot.getValue(String.class));


            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });

    }

}
