/*
 * Lists the job names from a string array resource and acts as the picker that EditProfileActivity
 * opens with request code 103. Tapping a row returns that name and closes the screen.
 */
package com.obsatix.mobile.triangel.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.triangel.BaseActivity;
import com.obsatix.mobile.triangel.R;

import java.util.Arrays;

public class JobListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView jobListView;
    private String[] jobs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list_activity_layout);
        jobListView = (ListView) findViewById(R.id.edit_profile_job_listview);
        jobs = getResources().getStringArray(R.array.edit_profile_activity_job_array);
        // Each row's text is set in job_list_activity_item_text inside the item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.job_list_activity_list_item, R.id.job_list_activity_item_text, Arrays.asList(jobs));
        jobListView.setAdapter(adapter);
        jobListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The "job" key must match what EditProfileActivity reads, and the same array supplies
        // both the row text and the returned value.
        intent.putExtra("job", jobs[position]);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
