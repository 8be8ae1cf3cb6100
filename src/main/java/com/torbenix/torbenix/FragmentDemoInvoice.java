/*
 * Lists demo sales orders fetched for a date range chosen in two date fields. onCreateView fills
 * From with the date ten days back and To with today, wires date pickers that keep From no later
 * than To, and runs an initial search; the Search button runs it again. searchOrder passes both
 * field texts to getSoHdrTask, caches the raw result in shared preferences, parses its SOHdr array
 * with Gson and shows it through AdapterDemoSalesOrder, or shows the empty text. Tapping an order
 * opens a dialog whose View button passes that order's header as JSON to ActivityDemoDtl.
 */
package com.torbenix.torbenix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDemoInvoice extends Fragment {
    /**
     * Writes the latest non-empty search response under "demojson".
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    private EditText history_edit_from, history_edit_to;
    private TextView history_text_empty;
    private Button history_button_search;
    private AdapterDemoSalesOrder adapterDemoSalesOrder;
    private RecyclerView recList;
    /**
     * Current From (df) and To (dt) bounds; each picker checks the other's bound, so both are set
     * when the fields are first filled.
     */
    private Date df, dt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demo_sales_order, container, false);

        sharedPreferences = getActivity().getSharedPreferences(
                "Sales Hero", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        history_edit_from = (EditText) view.findViewById(R.id.history_edit_from);
        history_edit_to = (EditText) view.findViewById(R.id.history_edit_to);
        history_button_search = (Button) view.findViewById(R.id.history_button_search);
        history_text_empty = (TextView) view.findViewById(R.id.history_text_empty);

        recList = (RecyclerView) view.findViewById(R.id.soRecyclerView);
        recList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that changes to its contents never change its own size, so it can
        // skip re-measuring itself.
        recList.setHasFixedSize(true);

        // The adapter is attached to recList only after a search returns at least one order.
        adapterDemoSalesOrder = new AdapterDemoSalesOrder(getActivity());

        // From must be set before To because the To picker compares against df, and both fields
        // must be filled before searchOrder reads their text.
        updateFromEdittext();
        updateToEdittext();
        searchOrder();

       history_button_search.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               searchOrder();
           }
       });

        adapterDemoSalesOrder.setOnItemClickListener(new AdapterDemoSalesOrder.OnItemClickListener() {
            @Override
            public void onItemClick(final SoHistoryHdr sohdr) {
                // Reuses a generic file-action layout; the "next file", reprint and delete buttons
                // are hidden, leaving only View.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_file_action);

                Button view = (Button)dialog.findViewById(R.id.editFile);
                view.setText("View "+ sohdr.getDOCNO());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the single header in a list so the JSON passed on is an array of
                        // one header, the same shape as the SOHdr array in the search result.
                        List<SoHistoryHdr> mArrayList;
                        mArrayList = new ArrayList<>();
                        mArrayList.add(sohdr);
                        Gson gson = new Gson();
                        String json = gson.toJson(mArrayList);
                        Intent intent = new Intent(getActivity(), ActivityDemoDtl.class);
                        intent.putExtra("docno",sohdr.getDOCNO());
                        intent.putExtra("subtotal",sohdr.getDOCAMT());
                        intent.putExtra("hdr",json);
                        dialog.dismiss();
                        startActivity(intent);
                    }
                });

                Button new_order = (Button)dialog.findViewById(R.id.createNextFile);
                new_order.setVisibility(View.GONE);

                Button reprint = (Button)dialog.findViewById(R.id.reprint);
                reprint.setText("Reprint");
                reprint.setVisibility(View.GONE);
                reprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paper size 0 prints the two-inch layout and 1 the three-inch layout; any
                        // other value prints nothing but still closes the dialog.
                        if (sharedPreferences.getInt("paperSizeSelected",0) == 0) {
                            ActivityMain activity = (ActivityMain) getActivity();
                            ActivityMain.printMsg(Global.getPrintingMsgCustomerSignatureTwoInch());
                        } else if (sharedPreferences.getInt("paperSizeSelected",0) == 1) {
                            ActivityMain activity = (ActivityMain) getActivity();
                            ActivityMain.printMsg(Global.getPrintingMsgCustomerSignatureThreeInch());
                        }
                        dialog.dismiss();
                    }
                });

                Button delete = (Button)dialog.findViewById(R.id.deleteFile);
                delete.setVisibility(View.GONE);

                dialog.show();
            }
        });

        return view;
    }

    private void updateFromEdittext() {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Moves the default From date 10 days back from the current time.
        calendar.add(Calendar.DAY_OF_YEAR, -10);
        history_edit_from.setText(sdf.format(calendar.getTime()));

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A From date later than To is clamped to To, so the range never runs backwards.
                if (calendar.getTime().after(dt)) {
                    calendar.setTime(dt);
                    history_edit_from.setText(sdf.format(calendar.getTime()));
                    df = calendar.getTime();
                } else {
                    history_edit_from.setText(sdf.format(calendar.getTime()));
                    df = calendar.getTime();
                }
            }
        };

        history_edit_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the calendar's current value, which is the last date
                // accepted through this picker.
                new DatePickerDialog(getContext(), date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Records the default From date so the To picker has a lower bound before the user picks
        // anything.
        df = calendar.getTime();
    }

    private void updateToEdittext() {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        history_edit_to.setText(sdf.format(calendar.getTime()));

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A To date earlier than From moves both fields to that date instead of rejecting
                // it, which keeps df no later than dt.
                if (calendar.getTime().before(df)) {
                    history_edit_from.setText(sdf.format(calendar.getTime()));
                    history_edit_to.setText(sdf.format(calendar.getTime()));
                    df = calendar.getTime();
                    dt = calendar.getTime();
                } else {
                    history_edit_to.setText(sdf.format(calendar.getTime()));
                    dt = calendar.getTime();
                }
            }
        };

        history_edit_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Records today as the default To date so the From picker has an upper bound from the
        // start.
        dt = calendar.getTime();
    }

    private void searchOrder(){
        // Non-cancelable so the user cannot interact with the list while the request is running.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);

        // The start callback shows the progress dialog and the completion callback dismisses it
        // before parsing, so a parse error does not leave it on screen.
        new getSoHdrTask(getContext(), new getSoHdrTask.OnGetHdrTaskStart() {
            @Override
            public void OnGetHdrTaskStart() {
                pd.show();
            }
        }, new getSoHdrTask.OnGetHdrTaskCompleted() {
            @Override
            public void OnGetHdrTaskCompleted(JSONObject result) {
                Log.e("AppDebug","result:"+result);
                pd.dismiss();
                try {
                    // The status is compared as the string "200"; any other status hides the list,
                    // shows the empty text and a toast.
                    if (result.getString("status").equals("200")) {
                        // The order count shown in the title comes from success.total_so_hdrs, not
                        // from the length of the SOHdr array.
                        int total_so_hdr = result.getJSONObject("success").getInt("total_so_hdrs");
                        // The fragment can be detached by the time the task finishes, which leaves
                        // getActivity() null.
                        if (getActivity() != null) {
                            ((ActivityMain) getActivity()).setActionBarTitle("Demo Orders (" + total_so_hdr + ")");
                        }
                        if (total_so_hdr > 0) {
                            // The whole response is stored, replacing the previous one; empty or
                            // failed searches leave the cached copy unchanged.
                            editor.putString("demojson", result.toString()).apply();
                            JSONArray arry_hdr = result.getJSONArray("SOHdr");
                            // The TypeToken keeps the generic element type so Gson builds
                            // SoHistoryHdr objects rather than plain maps.
                            Type founderSetType = new TypeToken<ArrayList<SoHistoryHdr>>() {
                            }.getType();
                            // String.valueOf on a JSONArray gives its JSON text, which Gson then
                            // parses.
                            List<SoHistoryHdr> list_so = new Gson().fromJson(String.valueOf(arry_hdr), founderSetType);
                            recList.setAdapter(adapterDemoSalesOrder);
                            // setFilteredList replaces the adapter's rows on each search instead
                            // of appending to them.
                            adapterDemoSalesOrder.setFilteredList(list_so);
                            recList.setVisibility(View.VISIBLE);
                            history_text_empty.setVisibility(View.GONE);
                        } else {
                            recList.setVisibility(View.GONE);
                            history_text_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recList.setVisibility(View.GONE);
                        history_text_empty.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("AppDebug","Error search order:"+e.toString());
                }
            }
        }).execute(history_edit_from.getText().toString(),history_edit_to.getText().toString(),"T");
    }
}
