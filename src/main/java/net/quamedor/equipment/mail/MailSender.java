/*
 * Builds JavaMail messages from a MailInfo and sends them synchronously with Transport.send,
 * returning true on success and false when a MessagingException is caught. There are three paths.
 * HTML mail and plain-text mail each create their own Session, adding an SmtpAuthenticator only
 * when MailInfo.isValidate() is true. Mail with an attachment delegates building to
 * buildMessageWithAttachment, which always authenticates with the MailInfo user name and password.
 * Each send opens a network connection on the calling thread; SendMailManager calls these methods
 * from new threads.
 */
package net.quamedor.equipment.mail;

import android.util.Log;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 邮件发送器
 */
public class MailSender {
    /**
     * Returns a multipart message with the HTML content first and the file second. Any exception
     * is logged, and whatever has been built so far is returned, or null if the message itself was
     * never created.
     */
    private Message buildMessageWithAttachment(MailInfo info, File file) {
        Properties pro = info.getProperties();

        MimeMessage mail = null;
        // Session.getInstance creates a fresh session each call, so properties from one MailInfo
        // never leak into the next message.
        try {
            //根据配置创建会话对象, 用于和邮件服务器交互
            Session mailSession = Session.getInstance(pro, new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(info.getUserName(),info.getPassword());
                }
            });

            mail = new MimeMessage(mailSession);

            //设置发件人地址
            mail.setFrom(new InternetAddress(info.getFromAddress()));
            //设置收件人地址
            InternetAddress to = new InternetAddress(info.getToAddress());
            mail.setRecipient(Message.RecipientType.TO, to);
            mail.setSubject(info.getSubject());//邮件标题

            MimeBodyPart body = new MimeBodyPart();
            body.setContent(info.getContent(), "text/html;charset=UTF-8");

            MimeMultipart mulBodyPart = new MimeMultipart();
            mulBodyPart.addBodyPart(body);



            //附件设置
            BodyPart attachPart = new MimeBodyPart();
            DataHandler dataHandler = new DataHandler(new FileDataSource(file));
            attachPart.setDataHandler(dataHandler);
            // encodeText leaves an ASCII file name unchanged and MIME-encodes any other name, so
            // non-ASCII names survive in the header.
            attachPart.setFileName(MimeUtility.encodeText(dataHandler.getName()));
            mulBodyPart.addBodyPart(attachPart);

            // "mixed" marks the body and the attachment as independent parts for the mail client.
            mulBodyPart.setSubType("mixed");

            mail.setContent(mulBodyPart);
            // Commits headers derived from the content and parts before the message is handed to
            // Transport.
            mail.saveChanges();
        } catch (Exception e) {
            Log.e("TAG", "创建带附件的邮件失败");
            e.printStackTrace();
        }
        return mail;
    }

    /**
     * 以HTML格式发送邮件
     * @param mailInfo 待发送的邮件信息
     */
    public static boolean sendHtmlMail(MailInfo mailInfo){
        //判断是否需要身份认证
        SmtpAuthenticator authenticator = null;
        // The properties carry the host, port and SSL settings that SendMailManager placed in the
        // MailInfo.
        Properties pro = mailInfo.getProperties();
        // With a null authenticator, the session offers no credentials, so a server that requires
        // login will refuse the send.
        if (mailInfo.isValidate()) {
            //创建验证器，用用户邮箱和密码进行验证
            authenticator = new SmtpAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        // 根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getInstance(pro, authenticator);
        // AddressException extends MessagingException. A malformed from or to address therefore
        // ends here with false instead of propagating.
        try {
            // 根据session创建一个邮件消息
            Message mailMessage = new MimeMessage(sendMailSession);
            //创建邮件发送者地址
            Address from = new InternetAddress(mailInfo.getFromAddress());
            //设置邮件消息的发送者
            mailMessage.setFrom(from);
            //创建邮件的接收者地址，并设置到邮件消息中
            Address to = new InternetAddress(mailInfo.getToAddress());
            mailMessage.setRecipient(Message.RecipientType.TO,to);
            //设置邮件消息的主题
            mailMessage.setSubject(mailInfo.getSubject());
            //设置邮件消息发送的时间
            mailMessage.setSentDate(new Date());
            //设置邮件消息的主要内容
            //MimeMultipart是一个容器类，通过addBodyPart加入MimeBodyPart
            Multipart mainPart = new MimeMultipart();
            //创建一个包含HTML内容的MimeBodyPart
            BodyPart html = new MimeBodyPart();
            //设置HTML内容
            html.setContent(mailInfo.getContent(),"text/html; charset=utf-8");
            // The multipart holds only the HTML part. No attachment is added on this path.
            mainPart.addBodyPart(html);
            //将MimeMultipart对象设置为邮件内容
            mailMessage.setContent(mainPart);
            //发送邮件
            Transport.send(mailMessage);
            return true;
        } catch (MessagingException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 发送带附件的邮件
     * @param mailInfo 待发送的邮件的信息
     * @param file 附件
     */
    public boolean sendMailWithAttachment(MailInfo mailInfo, File file){
        // Sending happens in a separate step, so a message that was only partly built is still
        // passed to Transport.send.
        Message mailMessage = buildMessageWithAttachment(mailInfo, file);

        try {
            Transport.send(mailMessage);//发送邮件
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 以文本格式发送邮件
     * @param mailInfo 待发送的邮件的信息
     */
    public boolean sendTextMail(MailInfo mailInfo){
        //判断是否需要身份认证
        SmtpAuthenticator authenticator = null;
        Properties pro = mailInfo.getProperties();
        if (mailInfo.isValidate()) {
            //创建验证器，用用户邮箱和密码进行验证
            authenticator = new SmtpAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        // 根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getInstance(pro, authenticator);
        try {
            // 根据session创建一个邮件消息
            Message mailMessage = new MimeMessage(sendMailSession);
            //创建邮件发送者地址
            Address from = new InternetAddress(mailInfo.getFromAddress());
            //设置邮件消息的发送者
            mailMessage.setFrom(from);
            //创建邮件的接收者地址，并设置到邮件消息中
            Address to = new InternetAddress(mailInfo.getToAddress());
            mailMessage.setRecipient(Message.RecipientType.TO,to);
            //设置邮件消息的主题
            mailMessage.setSubject(mailInfo.getSubject());
            //设置邮件消息发送的时间
            mailMessage.setSentDate(new Date());
            //设置邮件消息的主要内容
            String mailContent = mailInfo.getContent();
            // setText stores the content as a single plain-text body with no multipart wrapper.
            mailMessage.setText(mailContent);
            //发送邮件
            Transport.send(mailMessage);
            return true;
        } catch (MessagingException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
