package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

/**
 * Stand-in for the platform's SFTP helper over JSch, connecting with the current bank login's
 * BankFtpProperties.
 */
public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();
    private static final int TIMEOUT_MILLIS = 10000;
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SFTPUtils.class);

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A connected channel, or null when the server can't be reached or refuses the login.
     */
    public ChannelSftp getSftp() {
        BankFtpProperties ftp = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, EBContext.getContext().getBankLoginID());
        Session session = null;
        try {
            session = new JSch().getSession(ftp.getFtpUser(), ftp.getFtpIp(), Integer.parseInt(ftp.getFtpPort()));
            session.setPassword(ftp.getFtpPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(TIMEOUT_MILLIS);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT_MILLIS);
            return sftp;
        } catch (JSchException e) {
            logger.error("SFTP connection to {}:{} failed: {}", ftp.getFtpIp(), ftp.getFtpPort(), e.toString());
            if (session != null) {
                session.disconnect();
            }
            return null;
        }
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || sftp.isClosed();
    }

    public boolean downloadSingleFile(String ftpPath, String fileName, String destFolder, ChannelSftp sftp) throws SftpException {
        sftp.cd(ftpPath);
        sftp.get(fileName, destFolder + File.separator + fileName);
        return true;
    }

    public void close(ChannelSftp sftp) {
        if (sftp == null) {
            return;
        }
        sftp.disconnect();
        try {
            sftp.getSession().disconnect();
        } catch (JSchException e) {
            logger.error("SFTP session close failed: {}", e.toString());
        }
    }
}
