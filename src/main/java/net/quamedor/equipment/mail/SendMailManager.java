/*
 * Keeps one shared sender address and password, loaded from preferences the first time
 * getSingleton builds the instance. creatMail turns them into a MailInfo whose host, port and SSL
 * flag come from resolveSmtpConfig. Both send overloads then hand that MailInfo to a new
 * MailSender on a new thread and return at once, so the caller never learns whether delivery
 * succeeded. updateSendMailManager persists new credentials and drops the instance, so the next
 * getSingleton call reloads them. Callers should obtain the manager through getSingleton after any
 * update.
 */
package net.quamedor.equipment.mail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.norvotro.utils.SpUtils;

import com.bradania.library.AppHolder;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SendMailManager implements Serializable {
    private static SendMailManager instance = null;
    public static final String FROM_ADD_KEY = "FROM_ADD_KEY";
    public static final String FROM_PSW_KEY = "FROM_PSW_KEY";
    /** Settings that name the SMTP server outright; when set they win over the sender's domain. */
    public static final String SMTP_HOST_KEY = "SMTP_HOST_KEY";
    /**
     * Read only when a host has been set explicitly, defaulting to "465".
     */
    public static final String SMTP_PORT_KEY = "SMTP_PORT_KEY";

    private static String FROM_ADD = "";
    private static String FROM_PSW = "";

    /**
     * Maps a lower-cased sender domain to its known server. The 465 entries use SSL, and the 587
     * entries have SSL turned off.
     */
    private static final Map<String, SmtpConfig> SMTP_CONFIG_MAP = new HashMap<>();

    static {
        SMTP_CONFIG_MAP.put("qq.com", new SmtpConfig("smtp.qq.com", "465", true));
        SMTP_CONFIG_MAP.put("foxmail.com", new SmtpConfig("smtp.qq.com", "465", true));
        SMTP_CONFIG_MAP.put("163.com", new SmtpConfig("smtp.163.com", "465", true));
        SMTP_CONFIG_MAP.put("126.com", new SmtpConfig("smtp.126.com", "465", true));
        SMTP_CONFIG_MAP.put("yeah.net", new SmtpConfig("smtp.yeah.net", "465", true));
        SMTP_CONFIG_MAP.put("188.com", new SmtpConfig("smtp.188.com", "465", true));
        SMTP_CONFIG_MAP.put("sina.com", new SmtpConfig("smtp.sina.com", "465", true));
        SMTP_CONFIG_MAP.put("sina.cn", new SmtpConfig("smtp.sina.com", "465", true));
        SMTP_CONFIG_MAP.put("sohu.com", new SmtpConfig("smtp.sohu.com", "465", true));
        SMTP_CONFIG_MAP.put("aliyun.com", new SmtpConfig("smtp.aliyun.com", "465", true));
        SMTP_CONFIG_MAP.put("139.com", new SmtpConfig("smtp.139.com", "465", true));
        SMTP_CONFIG_MAP.put("189.cn", new SmtpConfig("smtp.189.cn", "465", true));
        SMTP_CONFIG_MAP.put("wo.cn", new SmtpConfig("smtp.wo.cn", "465", true));
        SMTP_CONFIG_MAP.put("21cn.com", new SmtpConfig("smtp.21cn.com", "465", true));
        SMTP_CONFIG_MAP.put("tom.com", new SmtpConfig("smtp.tom.com", "465", true));
        SMTP_CONFIG_MAP.put("263.net", new SmtpConfig("smtp.263.net", "465", true));
        SMTP_CONFIG_MAP.put("gmail.com", new SmtpConfig("smtp.gmail.com", "465", true));
        SMTP_CONFIG_MAP.put("yahoo.com", new SmtpConfig("smtp.mail.yahoo.com", "465", true));
        SMTP_CONFIG_MAP.put("zoho.com", new SmtpConfig("smtp.zoho.com", "465", true));
        SMTP_CONFIG_MAP.put("aol.com", new SmtpConfig("smtp.aol.com", "465", true));
        SMTP_CONFIG_MAP.put("outlook.com", new SmtpConfig("smtp.office365.com", "587", false));
        SMTP_CONFIG_MAP.put("hotmail.com", new SmtpConfig("smtp.office365.com", "587", false));
        SMTP_CONFIG_MAP.put("live.com", new SmtpConfig("smtp.office365.com", "587", false));
        SMTP_CONFIG_MAP.put("msn.com", new SmtpConfig("smtp.office365.com", "587", false));
        SMTP_CONFIG_MAP.put("icloud.com", new SmtpConfig("smtp.mail.me.com", "587", false));
        SMTP_CONFIG_MAP.put("me.com", new SmtpConfig("smtp.mail.me.com", "587", false));
    }

    public static SendMailManager getSingleton() {
        // The first check avoids taking the lock once an instance exists. The second, under the
        // lock, keeps two racing threads from both loading and building.
        if (instance == null) {
            synchronized (SendMailManager.class) {
                if (instance == null) {
                    // Credentials are reread from preferences only here, so instance must be
                    // reset before new values take effect.
                    FROM_PSW = SpUtils.getString(AppHolder.getContext(), FROM_PSW_KEY);
                    FROM_ADD = SpUtils.getString(AppHolder.getContext(), FROM_ADD_KEY);
                    // The static credentials are assigned before instance, so a caller that sees
                    // the instance also sees the values it was built with.
                    instance = new SendMailManager();
                }
            }
        }
        return instance;
    }


    private static SmtpConfig resolveSmtpConfig(String email) {
        String host = SpUtils.getString(AppHolder.getContext(), SMTP_HOST_KEY);
        if (!TextUtils.isEmpty(host)) {
            // SSL is on only for port "465". For example, "587" or "25" gives ssl false.
            String port = SpUtils.getString(AppHolder.getContext(), SMTP_PORT_KEY, "465");
            return new SmtpConfig(host, port, "465".equals(port));
        }
        // For a sender ending in "@Example.ORG", atIndex points at '@' and the domain becomes
        // "example.org". That domain is not in the map, so the result is "smtp.example.org", port
        // "465", SSL on. A null address, a missing '@' or a trailing '@' gives an empty domain and
        // the host "smtp.".
        int atIndex = email == null ? -1 : email.indexOf('@');
        String domain = (atIndex < 0 || atIndex >= email.length() - 1) ? ""
                : email.substring(atIndex + 1).toLowerCase();
        SmtpConfig config = SMTP_CONFIG_MAP.get(domain);
        return config != null ? config : new SmtpConfig("smtp." + domain, "465", true);
    }

    private static class SmtpConfig {
        final String host;
        final String port;
        final boolean ssl;

        SmtpConfig(String host, String port, boolean ssl) {
            this.host = host;
            this.port = port;
            this.ssl = ssl;
        }
    }

    /**
     * Writing to preferences alone is not enough. Resetting the instance makes the next
     * getSingleton reread both values.
     */
    public static void updateSendMailManager(String addr, String psw) {
        SpUtils.putString(AppHolder.getContext(), FROM_ADD_KEY, addr);
        SpUtils.putString(AppHolder.getContext(), FROM_PSW_KEY, psw);
        setSendMailManagerNull();
    }

    //发件地址为空时返回true
    public boolean initSendMailManager() {
        // FROM_ADD reflects the preference value only as of the last time the singleton was built.
        return TextUtils.isEmpty(FROM_ADD);
    }

    private static void setSendMailManagerNull() {
        instance = null;
    }

    private SendMailManager() {

    }

    @NonNull
    public MailInfo creatMail(String toAddr, String title, String content) {
        // Authentication is always requested, and the sender address doubles as the login user
        // name.
        MailInfo mailInfo = new MailInfo();
        // Host, port and SSL come from the SMTP settings, else from the sender's domain; the
        // recipient's domain plays no part.
        SmtpConfig smtpConfig = resolveSmtpConfig(FROM_ADD);

        //设置邮件服务器主机名
        mailInfo.setMailServerHost(smtpConfig.host);
        //设置邮件服务器端口
        mailInfo.setMailServerPort(smtpConfig.port);
        //设置是否为SSL连接方式
        mailInfo.setSsl(smtpConfig.ssl);
        //设置是否需要验证
        mailInfo.setValidate(true);
        //设置用户名
        mailInfo.setUserName(FROM_ADD);
        //设置密码
        mailInfo.setPassword(FROM_PSW);
        //设置发件人邮箱地址
        mailInfo.setFromAddress(FROM_ADD);
        //目标
        mailInfo.setToAddress(toAddr);
        //标题
        mailInfo.setSubject(title);
        //内容
        mailInfo.setContent(content);

        return mailInfo;
    }

    /**
     * The send runs on a new thread and its boolean result is discarded. Any failure shows up only
     * in the log.
     */
    public void send(File file, String toAddr, String title, String content) {
        final MailInfo info = creatMail(toAddr, title, content);

        final MailSender sender = new MailSender();

        new Thread(new Runnable() {
            @Override
            public void run() {
                sender.sendMailWithAttachment(info, file);
            }
        }).start();
    }

    /**
     * Same flow as the attachment overload, but sends a plain-text body through sendTextMail.
     */
    public void send(String toAddr, String title, String content) {

        final MailInfo info = creatMail(toAddr, title, content);

        final MailSender sender = new MailSender();

        new Thread(new Runnable() {
            @Override
            public void run() {
                sender.sendTextMail(info);
            }
        }).start();
    }
}
