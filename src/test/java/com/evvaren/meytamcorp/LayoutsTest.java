/*
 * Inflates every layout through its generated view binding under the app theme, so a layout that
 * lost an id or changed a view's type fails here; the background color of the installation card is
 * also pinned.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.evvaren.meytamcorp.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithItsBindingAndPinnedCardIdsHold() {
        // Wrapping the application in the app theme lets the theme attributes the layouts use
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_MeytamCorp));

        // bind() throws on a missing id, and a wrong view type fails its cast.
        ActivityAdminBinding.inflate(inflater);
        // Each result is dropped; these calls pass as long as inflating and binding throw nothing.
        ActivityAutorizarOnuBinding.inflate(inflater);
        ActivityBuscarOnuBinding.inflate(inflater);
        ActivityEditProfileBinding.inflate(inflater);
        ActivityInstallationWorkBinding.inflate(inflater);
        ActivityLoginBinding.inflate(inflater);
        ActivityMainBinding.inflate(inflater);
        ActivityPlayerBinding.inflate(inflater);
        ItemOnuBinding.inflate(inflater);
        ItemProfileBinding.inflate(inflater);
        ScannerFrameBinding.inflate(inflater);

        // cardBackgroundColor is read through androidx.cardview.R's committed ids.
        assertEquals(0xFF263238, ItemInstallationBinding.inflate(inflater)
                .getRoot().getCardBackgroundColor().getDefaultColor());
    }
}
