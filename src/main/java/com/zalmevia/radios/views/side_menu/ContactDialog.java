/*
 * Dialog that collects a name, email and message and posts them to the contact endpoint through
 * Retrofit. The base dialog gets a title, the action button label and no button callback. The
 * action button's handler validates the fields and, when all pass, locks the form and sends. The
 * network callback either closes the dialog on success or unlocks the form and shows an error
 * toast.
 */
package com.zalmevia.radios.views.side_menu;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.helpers.StringHelper;
import com.zalmevia.radios.views.ContactPOJO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDialog extends BaseDialog {

    private EditText etEmail;
    private EditText etName;
    private EditText etMessage;

    private String actionBtnText;
    private String emailAddress;

    public ContactDialog(final Context context) {
        super(context,context.getString(R.string.kontaktiraj_nas), context.getString(R.string.posalji), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeViews();
    }

    /**
     * Looks up the three inputs in R.layout.dialog_contact, the layout this dialog reports through
     * getContentView.
     */
    private void initializeViews() {
        etEmail = findViewById(R.id.email_et);
        etName = findViewById(R.id.name_et);
        etMessage = findViewById(R.id.message_et);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_contact;
    }

    @Override
    public void setOnActionClickListener() {
        // Checks run in a fixed order and stop at the first failure, so only one field shows an
        // error per tap: empty name, then empty email, then bad email format, then empty message.
        String email = etEmail.getText().toString();
        String message = etMessage.getText().toString();

        if(etName.getText().toString().isEmpty()){
            etName.setError( getContext().getString(R.string.molimo_vas_da_popunite_polje));

        }else if(email.isEmpty()) {
            etEmail.setError(getContext().getString(R.string.molimo_vas_da_popunite_polje));

        }else if(!StringHelper.checkIsEmailValid(email)){
            etEmail.setError(getContext().getString(R.string.pogresan_format_email_adrese));

        }else if(message.isEmpty()){
            etMessage.setError(getContext().getString(R.string.molimo_vas_da_popunite_polje));

        }else{
            // Disabling the inputs and the action button before the request blocks a second tap
            // from sending the message again while the first request is in flight.
            disableViews();
            setProgress(true,"");
            sendMessage(etName.getText().toString(),etEmail.getText().toString(),etMessage.getText().toString());
        }
    }

    private void sendMessage(String name, String email,String message){

        // Retrofit runs the enqueued request off the main thread and, on Android, delivers the
        // callback on the main thread, so the views can be touched directly.
        RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class).putContactMessage(new ContactPOJO(name,email,message)).enqueue(new Callback<ContactPOJO>() {
            @Override
            public void onResponse(Call<ContactPOJO> call, Response<ContactPOJO> response) {
                // On success the form stays disabled, because the dialog is dismissed right after
                // the toast.
                if(response.isSuccessful()){
                    setProgress(false,getContext().getString(R.string.posalji));
                    Toast.makeText(getContext(),R.string.poruka_je_poslata,Toast.LENGTH_SHORT).show();
                    ContactDialog.this.dismiss();
                }else{
                    // A non-success response and a network failure are handled alike. The controls
                    // are re-enabled and the button label is restored, so the user can retry.
                    enableViews();
                    setProgress(false,getContext().getString(R.string.posalji));
                    Toast.makeText(getContext(),R.string.doslo_je_do_greske,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContactPOJO> call, Throwable t) {
                enableViews();
                setProgress(false,getContext().getString(R.string.posalji));
                Toast.makeText(getContext(),R.string.doslo_je_do_greske,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void disableViews(){
        etMessage.setEnabled(false);
        etName.setEnabled(false);
        etEmail.setEnabled(false);
        getActionBtn().setEnabled(false);
    }

    private void enableViews(){
        etMessage.setEnabled(true);
        etName.setEnabled(true);
        etEmail.setEnabled(true);
        getActionBtn().setEnabled(true);
    }
}
