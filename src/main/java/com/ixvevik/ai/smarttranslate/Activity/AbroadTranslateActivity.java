/*
 * Shows a list of countries built from two parallel string-array resources, names and flags,
 * matched by index. Tapping any row opens the multi-language translation screen. The tapped
 * position is not passed on, so every country leads to the same screen. The back button just
 * finishes the activity.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvevik.ai.smarttranslate.Adapter.CountryListAdapter;
import com.ixvevik.ai.smarttranslate.Module.CountryItem;
import com.ixvevik.ai.smarttranslate.R;

import java.util.ArrayList;

/**
 * 出国翻译：国家列表（国旗 + 国家名），点击任一国家进入多语种文字翻译
 */
public class AbroadTranslateActivity extends Activity {

    private ListView countryListView = null;
    private ArrayList<CountryItem> countryItemLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_abroad_translate);

        //国家名与国旗图片名一一对应
        String[] names = getResources().getStringArray(R.array.abroad_country_name);
        String[] flags = getResources().getStringArray(R.array.abroad_country_flag);
        // The loop runs over names only, so flags must have at least as many entries; with 10
        // names and 9 flags the tenth item would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            CountryItem item = new CountryItem();
            item.setCountryName(names[i]);
            item.setCountryFlag(flags[i]);
            countryItemLists.add(item);
        }

        countryListView = findViewById(R.id.country_listview);
        countryListView.setAdapter(new CountryListAdapter(this, countryItemLists));
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入多语种翻译页面
                startActivity(new Intent(AbroadTranslateActivity.this, OtherLangTransActivity.class));
            }
        });

        findViewById(R.id.abroad_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
