/*
 * Exercises the profile picker and the avatar editor in Robolectric against the server's live
 * data. ProfilesActivity is built after signIn, waited on until its private profiles field fills,
 * and then its RecyclerView gets a fixed 1080x1920 layout so cards can be looked up by position.
 * Avatar tests route EditProfileActivity's image request through pick(), answering it with a
 * content URI whose stream is registered on the shadow content resolver. They then check both the
 * avatar path the server stored and the result intent handed back to ProfilesActivity.
 */
package com.evvaren.meytamcorp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvaren.meytamcorp.model.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfilesActivityTest extends AppTestBase {

    /**
     * Base64 text that pngFile() decodes and serves as the picked image's content.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    @Test
    public void showsTheSignedInAccountsProfilesAndAllOfThemToAnAdmin() throws Exception {
        signIn("maria", "maria123");
        // maria sees only her account's two profiles, while admin sees all four, in the server's
        // list order.
        assertEquals(List.of("María", "Niños"), names(open()));
        signIn("admin", "admin123");
        assertEquals(List.of("Administrador", "María", "Niños", "José"), names(open()));
    }

    @Test
    public void choosingAProfileStoresItAndOpensThePlayer() throws Exception {
        String token = signIn("maria", "maria123").getString("token");
        ProfilesActivity activity = open();

        // The card at position 1 is the second listed profile, id 3; the click stores that id in
        // the session and passes it, with the same token, to the player.
        card(activity, 1).performClick();

        assertEquals(3, session().getInt("profile_id", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("profile_id", 0));
        assertEquals(token, next.getStringExtra("token"));
    }

    @Test
    public void anEditedAvatarIsUploadedAndShownOnItsCard() throws Exception {
        signIn("maria", "maria123");
        ProfilesActivity profiles = open();
        View card = card(profiles, 0);
        // The card is focused first, and the check below then requires the edit button to be
        // visible on a focused card.
        card.requestFocus();
        View edit = card.findViewById(R.id.btnEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();

        // Popping the started request keeps its intent so that receiveResult can answer it later.
        Intent editIntent = shadowOf(profiles).getNextStartedActivityForResult().intent;
        assertEquals(EditProfileActivity.class.getName(), editIntent.getComponent().getClassName());
        assertEquals(2, editIntent.getIntExtra("profile_id", 0));
        assertEquals("María", editIntent.getStringExtra("profile_name"));
        // A profile without an avatar reaches the editor as an empty string, not null.
        assertEquals("", editIntent.getStringExtra("profile_avatar"));

        // Robolectric does not launch started activities by itself, so the editor is built here
        // from the captured intent.
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        pick(editor, Activity.RESULT_OK, new Intent().setData(pngFile()));
        editor.findViewById(R.id.btnSave).performClick();
        // Saving uploads off the main thread and finishes the editor on success, hence the wait on
        // isFinishing.
        waitFor(editor::isFinishing);

        String stored = server.data().getAsJsonArray("profiles").get(1).getAsJsonObject().get("avatar").getAsString();
        // The server keeps a relative path prefixed avatar_2_ for profile 2, and the result intent
        // carries the same path made absolute.
        assertTrue(stored, stored.startsWith("uploads/avatar_2_"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra("profile_id", 0));
        assertEquals("María", result.getStringExtra("profile_name"));
        assertEquals(server.baseUrl() + stored, result.getStringExtra("profile_avatar"));

        // Feeding the editor's result back makes ProfilesActivity replace the first profile's
        // avatar with the absolute URL while keeping its name.
        shadowOf(profiles).receiveResult(editIntent, Activity.RESULT_OK, result);
        Profile shown = list(profiles).get(0);
        assertEquals(server.baseUrl() + stored, shown.getAvatar());
        assertEquals("María", shown.getName());
    }

    @Test
    public void savingWithoutAPickedImageSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra("profile_id", 2).putExtra("profile_name", "María");
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();

        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("Seleccione una imagen primero", ShadowToast.getTextOfLatestToast());

        // A picker closed without a choice leaves nothing picked either.
        ShadowToast.reset();
        pick(editor, Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("Seleccione una imagen primero", ShadowToast.getTextOfLatestToast());

        // Running everything posted to the main looper before checking shows that no upload
        // happened: the avatar is unchanged and the editor is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", server.data().getAsJsonArray("profiles").get(1).getAsJsonObject().get("avatar").getAsString());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void refusalsAreToldAndChangeNothing() {
        // An unknown token makes the profile request fail, so the activity only shows a toast and
        // keeps its list empty.
        session().edit().putString("token", "caducado").commit();
        ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class).setup().get();
        waitFor(() -> "Error cargando perfiles".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list(profiles).isEmpty());

        // Profile id 99 matches no profile, so the upload is refused; the toast appears, the
        // progress view is hidden again and the editor stays open.
        Intent intent = new Intent(profiles, EditProfileActivity.class).putExtra("profile_id", 99);
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        pick(editor, Activity.RESULT_OK, new Intent().setData(pngFile()));
        editor.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "Error al subir la imagen".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, editor.findViewById(R.id.progressUpload).getVisibility());
        assertFalse(editor.isFinishing());
    }

    /**
     * Taps the avatar to start the picker, checks that it asks for any image through GET_CONTENT,
     * and answers with the given code and data; data may be null, as for a cancelled pick.
     */
    private static void pick(EditProfileActivity editor, int code, Intent data) {
        editor.findViewById(R.id.imgAvatar).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(editor).receiveResult(picker, code, data);
    }

    /**
     * The supplier builds a new stream of the decoded bytes each time the URI is opened, so
     * repeated reads each start at the first byte.
     */
    private static Uri pngFile() {
        Uri uri = Uri.parse("content://photos.picker/avatar.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                uri, () -> new ByteArrayInputStream(Base64.decode(PNG, Base64.DEFAULT)));
        return uri;
    }

    /**
     * A RecyclerView has no children until it is measured and laid out, and without them card()
     * finds no view holder.
     */
    private static ProfilesActivity open() {
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class).setup().get();
        waitFor(() -> !list(activity).isEmpty());
        RecyclerView recycler = recycler(activity);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Only attached children are read, so the names cover just the cards that fit in the laid-out
     * 1080x1920 area.
     */
    private static List<String> names(ProfilesActivity activity) {
        RecyclerView recycler = recycler(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) card(activity, i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private static View card(ProfilesActivity activity, int position) {
        return recycler(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the RecyclerView is the screen's root view, the first child of the content frame.
     */
    private static RecyclerView recycler(ProfilesActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<Profile> list(ProfilesActivity activity) {
        // Reads the activity's private profiles field by reflection, so renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(activity, "profiles");
    }

    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
    }
}
