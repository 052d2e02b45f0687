/*
 * Supplies a fixed user name and password whenever a JavaMail session asks for credentials. The
 * no-argument constructor leaves both null, and those nulls are what the session would receive.
 */
package net.quamedor.equipment.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {
    String username = null;
    String password = null;

    public SmtpAuthenticator() {
    }
    // 初始构造方法，可以传递用户邮箱和密码，以便进行服务器验证
    public SmtpAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }
}
