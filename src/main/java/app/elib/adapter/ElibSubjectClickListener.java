/*
 * Handles a tap on a subject row. It stores that subject's name in AppFlags.selectedSubject and
 * then starts Elib_Sub_View_Activity from the adapter's context, passing nothing in the intent
 * itself.
 */
package app.elib.adapter;

import android.content.Intent;
import android.view.View;

import app.util.AppFlags;

import com.school.sanskardeep.vidhyasankul.StudantZone.Elib_Sub_View_Activity;

public class ElibSubjectClickListener implements View.OnClickListener {

    public final ElibSubjectAdapter adapter;
    public final int position;

    public ElibSubjectClickListener(ElibSubjectAdapter adapter_, int position_) {

        adapter = adapter_;
        position = position_;
    }

    @Override
    public void onClick(View view) {

        AppFlags.selectedSubject = adapter.subjects.get(position).toString();

        Intent intent = new Intent(adapter.context, Elib_Sub_View_Activity.class);
        adapter.context.startActivity(intent);
    }
}
