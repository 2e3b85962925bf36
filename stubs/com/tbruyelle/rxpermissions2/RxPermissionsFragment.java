// Stand-in replacing the RxPermissions library (com.github.tbruyelle:rxpermissions, not served by a
// registry): headless fragment that sends permission requests to the system and passes each answer
// (all granted or not) to the callback registered for its request code.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean granted);
    }

    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextCode = 1;

    void request(String[] permissions, Callback callback) {
        // Fragment request codes must fit in the lower 16 bits.
        int code = nextCode;
        nextCode = nextCode % 0xfff + 1;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Callback callback = pending.get(requestCode);
        if (callback == null) return;
        pending.remove(requestCode);
        // An empty result means the request was cancelled, which counts as denied.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        callback.onResult(granted);
    }
}
