package com.privonex.health.hp.modules.consultations.appointments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.modules.consultations.appointments.appointment_service.AppointmentService;
import com.privonex.health.hp.modules.consultations.appointments.models.AllAppointments;
import com.privonex.health.hp.modules.consultations.appointments.models.SingleAppointment;

import java.util.ArrayList;
import java.util.List;

import app.config.ServerUrls;
import app.util.AppUtils;
import base.BaseActivity;
import session.SessionHelper;

/**
 * The dashboard's appointments tab: the practice's appointments, each opening its details (a video
 * appointment its video screen) with the appointment's id as extra "ID". A details screen that
 * changed the appointment answers RESULT_OK, and the list loads again.
 */
public class AppointmentsFragment extends Fragment {

    public static final int REQUEST_DETAILS = 1201;
    public final List<SingleAppointment> appointments = new ArrayList<>();
    private ArrayAdapter<SingleAppointment> adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointments, container, false);
        ListView list = view.findViewById(R.id.appointmentsList);
        emptyText = view.findViewById(R.id.appointmentsEmpty);
        adapter = new ArrayAdapter<SingleAppointment>(requireContext(), R.layout.appointments_list_row, appointments) {
            @NonNull
            @Override
            public View getView(int position, View row, @NonNull ViewGroup parent) {
                if (row == null) row = inflater.inflate(R.layout.appointments_list_row, parent, false);
                bindRow(row, getItem(position));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> openAppointment(appointments.get(position)));
        loadAppointments();
        return view;
    }

    private void bindRow(View row, SingleAppointment appointment) {
        boolean rescheduled = "rescheduled".equalsIgnoreCase(appointment.getState());
        String day = rescheduled ? appointment.getScheduledDateStringcc() : appointment.getRequestedDateStringcc();
        String time = rescheduled ? appointment.getScheduledTime() : appointment.getRequestedTime();
        ((TextView) row.findViewById(R.id.appointmentRowName)).setText(appointment.getUser().getName());
        ((TextView) row.findViewById(R.id.appointmentRowTime)).setText(day + " " + AppUtils.formatTime12h(Long.parseLong(time))
                + " " + appointment.getTimezone());
        ((TextView) row.findViewById(R.id.appointmentRowType)).setText("video".equalsIgnoreCase(appointment.getType())
                ? R.string.appointments_type_video : R.string.appointments_type_clinic);
        TextView state = row.findViewById(R.id.appointmentRowState);
        state.setText(AppUtils.capitalizeFirst(appointment.getEmployeeState().replace("_", " ")));
        state.setTextColor(AppUtils.getAppointmentColor(appointment, requireContext()));
    }

    public void loadAppointments() {
        BaseActivity activity = (BaseActivity) requireActivity();
        String url = ServerUrls.listAllAppointmentsUrl + "organizationId=" + SessionHelper.getOrganizationId(activity)
                + "&timezoneOffset=" + AppUtils.getUtcOffsetLabel() + "&token=" + SessionHelper.getToken(activity);
        AppointmentService.getInstance().getAppointments(true, activity, new AppointmentService.ServiceListener<AllAppointments>() {
            @Override
            public void serviceSuccess(AllAppointments data) {
                if (!isAdded()) return;
                appointments.clear();
                appointments.addAll(data.getAppointments());
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(appointments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void serviceFailed(String message) {
            }
        }, url);
    }

    private void openAppointment(SingleAppointment appointment) {
        Class<?> screen = "video".equalsIgnoreCase(appointment.getType()) ? AppointmentVideoDetailView.class : AppointmentDetailView.class;
        Intent intent = new Intent(requireContext(), screen);
        intent.putExtra("ID", appointment.getId());
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK) {
            loadAppointments();
        }
    }
}
