package com.app.post_co2r_client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.OAuthType;

/**
 * Log-in form (email and password). The server check is left to accountFragment.verifyOAuth.
 */
public class LogInFragment extends AppFragment {

    AccountFragment accountFragment;
    Button buttonCnx;
    EditText textEmail, textPWD;

    public void setAccountFragment(AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_log_in, container, false);
        textEmail = (EditText) v.findViewById(R.id.textEmail);
        textPWD = (EditText) v.findViewById(R.id.textPWD);
        buttonCnx = (Button) v.findViewById(R.id.buttonCnx);
        buttonCnx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userEmail = textEmail.getText().toString().trim();
                OAuthEntity oAuthEntity = new OAuthEntity(userEmail, null, null, userEmail, OAuthType.STANDARD);
                oAuthEntity.setPassword(textPWD.getText().toString());
                accountFragment.verifyOAuth(oAuthEntity);
            }
        });
        return v;
    }
}
