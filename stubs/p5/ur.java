// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import android.os.RemoteException;

/** Stands in for the native ad loader builder: keeps the listeners and builds the loader. */
public class ur {
    public final String unitId;
    public j90 loaded;
    public rx options;
    public sp listener;

    public ur(String unitId) {
        this.unitId = unitId;
    }

    public void Y4(j90 loaded) throws RemoteException {
        this.loaded = loaded;
    }

    public void J1(rx options) throws RemoteException {
        this.options = options;
    }

    public void I1(sp listener) throws RemoteException {
        this.listener = listener;
    }

    public eu b() throws RemoteException {
        return new eu(new fu(listener));
    }
}
