package com.torbenix.torbenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDemoDtl extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_dtl);
        String docno = getIntent().getStringExtra("docno");
        setTitle(docno);
        List<SoHistoryHdr> hdrs = new Gson().fromJson(getIntent().getStringExtra("hdr"), new TypeToken<List<SoHistoryHdr>>() {
        }.getType());
        SoHistoryHdr hdr = hdrs.get(0);
        ((TextView) findViewById(R.id.demoDtlHeader)).setText(hdr.getDOCNO() + "  " + hdr.getDOCDATE() + "\n" + hdr.getCOMPANYNAME());
        ((TextView) findViewById(R.id.demoDtlSubtotal)).setText("Subtotal: " + Global.priceFormat(getSharedPreferences("Sales Hero", Context.MODE_PRIVATE),
                Double.parseDouble(getIntent().getStringExtra("subtotal"))));

        final AdapterDemoDtl adapterDemoDtl = new AdapterDemoDtl(this);
        RecyclerView recList = findViewById(R.id.demoDtlRecyclerView);
        recList.setLayoutManager(new LinearLayoutManager(this));
        recList.setAdapter(adapterDemoDtl);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading");
        pd.setCancelable(false);
        new getSoDtlTask(this, new getSoDtlTask.OnGetDtlTaskStart() {
            @Override
            public void OnGetDtlTaskStart() {
                pd.show();
            }
        }, new getSoDtlTask.OnGetDtlTaskCompleted() {
            @Override
            public void OnGetDtlTaskCompleted(JSONObject result) {
                pd.dismiss();
                try {
                    if (result.getString("status").equals("200")) {
                        List<SoHistoryDtl> dtls = new Gson().fromJson(result.getJSONArray("SODtl").toString(), new TypeToken<List<SoHistoryDtl>>() {
                        }.getType());
                        adapterDemoDtl.setFilteredList(dtls);
                    } else {
                        Toast.makeText(ActivityDemoDtl.this, result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ActivityDemoDtl.this, e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }).execute(docno);
    }
}
