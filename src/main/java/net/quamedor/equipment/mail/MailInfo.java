/*
 * Collects what sending one mail needs and turns the server settings into the Properties a
 * JavaMail Session is built from. Only getProperties derives anything. It reads the host, port,
 * validate and ssl fields as they stand at call time, so the setters must run first.
 */
package net.quamedor.equipment.mail;

import java.util.Properties;

/**
 * 待发送邮件的信息：SMTP服务器、账号、收发地址、标题与内容
 */
public class MailInfo {
    private String mailServerHost;
    private String mailServerPort;
    private boolean ssl;
    /**
     * Sent as mail.smtp.auth "true" or "false".
     */
    private boolean validate;
    private String userName;
    private String password;
    private String fromAddress;
    private String toAddress;
    private String subject;
    private String content;

    /**
     * JavaMail会话属性：SSL时直接走SSL连接，否则在服务器支持时升级为STARTTLS
     */
    public Properties getProperties() {
        Properties p = new Properties();
        p.put("mail.transport.protocol", "smtp");
        // Properties is a Hashtable and rejects null values, so an unset host or port makes put
        // throw NullPointerException.
        p.put("mail.smtp.host", mailServerHost);
        p.put("mail.smtp.port", mailServerPort);
        p.put("mail.smtp.auth", validate ? "true" : "false");
        // Exactly one of the two keys is set, never both; the port has to suit the chosen mode,
        // which nothing here checks.
        if (ssl) {
            p.put("mail.smtp.ssl.enable", "true");
        } else {
            p.put("mail.smtp.starttls.enable", "true");
        }
        return p;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
