/*
 * Runs a sign-up form: it reads name, email, password and confirmation, checks them in a fixed
 * order, and shows the first failure in a snack. When every check passes, CreateUserTask creates
 * the account through UserApi in the background, logs out, then logs in with the new credentials.
 * The resulting OAuthEntity goes to the AccountFragment given through setAccountFragment, which
 * must be set before a creation succeeds. validateInputIdentity and the click handler share the
 * err field.
 */
package com.app.post_co2r_client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.post_co2r_client.api.UserApi;
import com.app.post_co2r_client.entity.OAuthEntity;
import com.app.post_co2r_client.entity.OAuthType;
import com.app.post_co2r_client.entity.User;
import com.app.post_co2r_client.model.Response;

public class SignUpFragment extends AppFragment {

    AccountFragment accountFragment;

    public SignUpFragment(){
    }
    Button buttonCreate;
    TextView textErr;
    EditText textName, textEmail,textPWD,textPWDConfirm;
    /**
     * Message of the failed check, written by validateInputIdentity and read by the click handler.
     * It is not reset, so it only means something right after a failed validation.
     */
    private String err = null;

    public void setAccountFragment(AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sign_up, container, false);
        textName = (EditText) v.findViewById(R.id.textName);
        textEmail = (EditText) v.findViewById(R.id.textEmail);
        textPWD = (EditText) v.findViewById(R.id.textPWD);
        textPWDConfirm = (EditText) v.findViewById(R.id.textPWDConfirm);
        textErr = (TextView) v.findViewById(R.id.textErr);
        buttonCreate = (Button) v.findViewById(R.id.buttonCreate);
        buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateInputIdentity()) {
                    snack(err, getActivity().findViewById(R.id.create_view));
                } else {
                    String userName = textName.getText().toString();
                    String userEmail = textEmail.getText().toString();
                    String userPWD = textPWD.getText().toString();
                    // Only name, email and password are sent; the confirmation field is only
                    // checked.
                    new CreateUserTask().execute(new User(userEmail, userPWD, OAuthType.STANDARD, userName, true));
                }
            }
        });
        return v;
    }

    public boolean validateInputIdentity() {
        boolean valid = true;
        if (textName.getText().toString().trim().isEmpty()) {
            err = getString(R.string.error_lastname);
            valid = false;
        }else if(!isValidEmail(textEmail.getText().toString().trim())){
            err = getString(R.string.error_email);
            valid = false;
        }else if (textPWD.getText().toString().trim().isEmpty() || textPWD.getText().toString().length() < 6) {
            err = getString(R.string.error_pwd);
            valid = false;
        } else if (textPWDConfirm.getText().toString().trim().isEmpty() || !textPWDConfirm.getText().toString().equals(textPWD.getText().toString())) {
            err = getString(R.string.error_pwd_confirm);
            valid = false;
        }

        return valid;
    }
    /**
     * Null or empty text is rejected before the Android EMAIL_ADDRESS pattern runs, which must
     * match the whole string.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private class CreateUserTask extends AsyncTask<User, Void, OAuthEntity> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected OAuthEntity doInBackground(User... param) {
            User user = param[0];
            OAuthEntity oAuthEntity = null;
            try {

                Response<Boolean> responseUser = UserApi.createUser(clientOkhttp, user);
                // getBody is unboxed here, so a null body throws; the catch below then leaves
                // oAuthEntity null.
                if(responseUser != null && responseUser.getStatus() == 0 && responseUser.getBody()) {
                    oAuthEntity = new OAuthEntity();
                    oAuthEntity.setoAuthType(OAuthType.STANDARD);
                    oAuthEntity.setUserId(user.getUsername());
                    oAuthEntity.setPassword(user.getPassword());
                    oAuthEntity.setUsername(user.getName());
                    // Logs out any earlier session first. The login result is not checked, so the
                    // entity is returned whether or not login succeeds.
                    UserApi.logout(clientOkhttp);
                    UserApi.login(clientOkhttp, oAuthEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return oAuthEntity;
        }

        @Override
        protected void onPostExecute(OAuthEntity oAuthEntity) {
            try{
                // A null entity is turned into an exception so that failure and any error from
                // handleAuth reach the same snack.
                if(oAuthEntity != null)
                    accountFragment.handleAuth(oAuthEntity);
                else
                    throw new Exception(getString(R.string.create_error));
            } catch (Exception e){
                // Once the user has left the screen, there is no view left to show the message in.
                if (getActivity() != null)
                    snack(e.getMessage(), getActivity().findViewById(R.id.create_view));
            }
            dismissProgressDialog();
        }
    }
}
