/*
 * Runs a GreenMail SMTP server on a free loopback port for each test and stores its host and port
 * in the app's SMTP settings, so mail sent by SendMailActivity arrives there. Tests first set the
 * sender address and authorization code on MailSettingActivity, then open the mail screen through
 * its static starters with a file or folder path. They fill in recipient, subject and body, press
 * send, and read the single received message back with JavaMail to check subject, recipient and
 * the attachment in part 1. One test picks the recipient through SelectRecipientActivity and its
 * stored table instead of typing it.
 */
package net.quamedor.equipment.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import cn.com.norvotro.utils.SpUtils;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MailSettingActivity;
import net.quamedor.equipment.activity.presenter.SelectRecipientActivity;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendaodemo.db.RecipientDao;
import net.quamedor.equipment.mail.SendMailManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Sender mailbox settings and mailing a file or a packed folder; the SMTP server is GreenMail on
 * loopback, named through the app's SMTP host/port settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    /**
     * The sender mailbox and code are both the GreenMail login and what the settings screen is
     * given, so SMTP authentication succeeds.
     */
    private static final String SENDER = "sender@example.com";
    private static final String CODE = "auth-code-1";

    private Application app;
    private GreenMail greenMail;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // dynamicPort picks a free port instead of the fixed test port, so the port to store is
        // read back from the running server.
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        greenMail.setUser(SENDER, CODE);
        SpUtils.putString(app, SendMailManager.SMTP_HOST_KEY, "127.0.0.1");
        // The port is stored as text, as this settings key holds strings.
        SpUtils.putString(app, SendMailManager.SMTP_PORT_KEY, String.valueOf(greenMail.getSmtp().getPort()));
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port, and received messages do not carry
        // over to the next test.
        greenMail.stop();
    }

    /** Types the sender mailbox and code on the mail settings screen and confirms. */
    private void setSender(String address, String code) {
        MailSettingActivity activity = Robolectric.setupActivity(MailSettingActivity.class);
        ((TextView) activity.findViewById(R.id.edit_qq_mail)).setText(address);
        ((TextView) activity.findViewById(R.id.edit_authorization_code)).setText(code);
        // The confirm button checks and stores the values; the empty-code test relies on it
        // refusing instead.
        activity.findViewById(R.id.txt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the mail screen opened by the given intent and presses send. */
    private void send(Intent intent, String to, String subject) {
        // The recipient is typed straight into txt_recipient, skipping the stored-recipient
        // picker.
        Activity mail = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
        ((TextView) mail.findViewById(R.id.txt_recipient)).setText(to);
        send(mail, subject);
    }

    private void send(Activity mail, String subject) {
        ((TextView) mail.findViewById(R.id.txt_subject)).setText(subject);
        ((TextView) mail.findViewById(R.id.edit_context)).setText("see attachment");
        // txt_close_btn is the send button on this screen.
        mail.findViewById(R.id.txt_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen finishing is the sign that sending was accepted.
        assertTrue(mail.isFinishing());
    }

    /**
     * The mail GreenMail received, read back with the app's JavaMail (GreenMail's own Jakarta Mail
     * cannot decode parts here, since the app's javax mailcap handlers share the class path).
     */
    private MimeMessage receiveOne() throws Exception {
        // The send may complete after the click returns, so the test waits up to 15 s for one
        // message.
        assertTrue("no mail arrived", greenMail.waitForIncomingEmail(15000, 1));
        String raw = GreenMailUtil.getWholeMessage(greenMail.getReceivedMessages()[0]);
        // ISO-8859-1 maps each char 0-255 back to a single byte, so the raw message text turns
        // into its bytes unchanged before JavaMail parses it.
        return new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(raw.getBytes(StandardCharsets.ISO_8859_1)));
    }

    private static String text(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GreenMailUtil.copyStream(in, out);
        // Attachment bytes are decoded as UTF-8, the charset the test files were written in.
        return out.toString("UTF-8");
    }

    @Test
    public void anEmptyAuthorizationCodeIsRefused() {
        // An empty code with a valid address must be refused.
        setSender(SENDER, "");
        assertEquals(app.getString(R.string.text_please_enter_correct_authorization_code), ShadowToast.getTextOfLatestToast());
        // Nothing is stored for the code, so it reads back as empty.
        assertEquals("", SpUtils.getString(app, SendMailManager.FROM_PSW_KEY));
    }

    @Test
    public void mailsAFileToATypedRecipient() throws Exception {
        setSender(SENDER, CODE);
        // A valid code lets the sender address be saved.
        assertEquals(SENDER, SpUtils.getString(app, SendMailManager.FROM_ADD_KEY));
        File file = new File(app.getCacheDir(), "run1.csv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("No.,Value\n1,2.5\n".getBytes("UTF-8"));
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        // actionStart records the mail screen intent on the caller, which is read back as the next
        // started activity.
        SendMailActivity.actionStart(caller, file.getPath());
        send(shadowOf(caller).getNextStartedActivity(), "office@example.org", "PF300 data");

        MimeMessage message = receiveOne();
        assertEquals("PF300 data", message.getSubject());
        assertEquals("office@example.org", message.getAllRecipients()[0].toString());
        // Part 0 is the body text; part 1 carries the file.
        MimeMultipart parts = (MimeMultipart) message.getContent();
        BodyPart attachment = parts.getBodyPart(1);
        assertEquals("run1.csv", attachment.getFileName());
        // The attachment's content must hold the file's CSV line.
        assertTrue(text(attachment.getInputStream()).contains("1,2.5"));
    }

    @Test
    public void mailsToARecipientStoredInTheRecipientTable() throws Exception {
        setSender(SENDER, CODE);
        File file = new File(app.getCacheDir(), "run2.csv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("No.,Value\n1,3.5\n".getBytes("UTF-8"));
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        SendMailActivity.actionStart(caller, file.getPath());
        Activity mail = Robolectric.buildActivity(SendMailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // the recipient field opens the stored-recipient list; a typed address is added to it
        mail.findViewById(R.id.txt_recipient).performClick();
        // The picker is started for a result; the recorded request keeps its intent, so the result
        // can be delivered back against it.
        ShadowActivity.IntentForResult pick = shadowOf(mail).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectRecipientActivity.class, pick.intent).setup().get();
        ((TextView) picker.findViewById(R.id.edit_context)).setText("lab@example.org");
        // Adding stores the typed address in the Recipient table through the application's DAO
        // session.
        picker.findViewById(R.id.txt_add).performClick();
        RecipientDao recipients = ((HKApplication) app).getDaoSession().getRecipientDao();
        assertEquals("lab@example.org", recipients.loadAll().get(0).getEmail());

        RecyclerView list = picker.findViewById(R.id.ry_data_view);
        // The list must be measured and laid out before it has child rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Clicking the first stored row picks it and closes the picker.
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities by itself, so the picker's result
        // code and intent are handed to the mail screen by hand.
        shadowOf(mail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("lab@example.org", ((TextView) mail.findViewById(R.id.txt_recipient)).getText().toString());

        Thread.sleep(1100); // past the screen's one-second double-click guard (wall clock)
        send(mail, "PF300 data");
        MimeMessage message = receiveOne();
        assertEquals("lab@example.org", message.getAllRecipients()[0].toString());
        // The attachment is still the file given at start.
        assertEquals("run2.csv", ((MimeMultipart) message.getContent()).getBodyPart(1).getFileName());
    }

    @Test
    public void mailsAFolderAsOneZip() throws Exception {
        setSender(SENDER, CODE);
        File folder = new File(app.getCacheDir(), "scene-2024-01-02_030405");
        folder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(name.getBytes("UTF-8"));
            }
        }
        Activity caller = Robolectric.setupActivity(Activity.class);
        // start, not actionStart, is given a folder path; the folder is expected to arrive as one
        // zip attachment.
        SendMailActivity.start(caller, folder.getPath());
        send(shadowOf(caller).getNextStartedActivity(), "office@example.org", "Scene photos");

        BodyPart attachment = ((MimeMultipart) receiveOne().getContent()).getBodyPart(1);
        // The zip takes the folder's name plus .zip.
        assertEquals("scene-2024-01-02_030405.zip", attachment.getFileName());
        int entries = 0;
        try (ZipInputStream zip = new ZipInputStream(attachment.getInputStream())) {
            while (zip.getNextEntry() != null) {
                entries++;
            }
        }
        // Both files in the folder appear as entries; only the entries are counted, not their
        // content.
        assertEquals(2, entries);
    }
}
