// Stand-in for Android's "AndroidKeyStore" JCA provider, which Robolectric does not have. It offers a
// KeyStore and RSA/EC KeyPairGenerators under that name, backed by ordinary JCA key pairs held in this
// process, so the device SDK's keys are generated, found, listed, deleted and used to sign for real.
// Not enforced here (no secure hardware): user authentication and invalidation by biometric enrolment.
// Register it once before the app runs: AndroidKeyStoreProvider.install().
package standin.keystore;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in AndroidKeyStore backed by ordinary in-process keys");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyPairGenerator.RSA", AndroidKeyPairGeneratorSpi.RSA.class.getName());
        put("KeyPairGenerator.EC", AndroidKeyPairGeneratorSpi.EC.class.getName());
    }

    /**
     * Adds this provider, replacing one of the same name loaded by another class loader (e.g. an
     * earlier Robolectric sandbox). Calling it again from the same class loader does nothing.
     */
    public static synchronized void install() {
        Provider existing = Security.getProvider(NAME);
        if (existing != null) {
            if (existing.getClass() == AndroidKeyStoreProvider.class) {
                return;
            }
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
