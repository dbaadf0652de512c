// Stand-in for Google sign-in: reads the result from the intent handed back to onActivityResult.
// An account in it means success; none means the user cancelled (status 12501).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : (GoogleSignInAccount) data.getParcelableExtra(GoogleSignInAccount.EXTRA_SIGN_IN_ACCOUNT);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, null));
        }
        GoogleSignIn.lastSignedInAccount = account;
        return new GoogleSignInResult(account, new Status(0, null));
    }
}
