package stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Stand-in for the ZSB bank's front machine: a TCP server on loopback. A message, either way, is a
 * 10-character length field, then that many GBK bytes: "00" and the XML body; the server answers
 * once and closes. Its data is a folder of GBK files, one an account and day, named
 * acno_yyyyMMdd.txt: a header line with a serial_no column, then one transaction a line. It
 * answers 200112 (a page of 10 details of a day) and 200120 (the receipt of one serial number),
 * writing the file each answer names into its out folder.
 */
public class FrontMachine implements Closeable {
    private static final Charset GBK = Charset.forName("GBK");
    private static final int PAGE_SIZE = 10;

    private final File dataDir;
    private final File outDir;
    private final ServerSocket server;

    public FrontMachine(File dataDir, File outDir) throws IOException {
        this.dataDir = dataDir;
        this.outDir = outDir;
        this.server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "zsb-front-machine");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] lengthField = new byte[10];
                in.readFully(lengthField);
                byte[] message = new byte[Integer.parseInt(new String(lengthField, GBK).trim())];
                in.readFully(message);
                byte[] reply = ("00" + answer(new String(message, GBK).substring(2))).getBytes(GBK);
                OutputStream out = socket.getOutputStream();
                out.write(String.format("%10d", reply.length).getBytes(GBK));
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                if (!server.isClosed()) {
                    System.err.println("Front machine: " + e);
                }
            }
        }
    }

    private String answer(String xml) throws Exception {
        Element request = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        String trCode = request.getChild("head").getChildTextTrim("tr_code");
        Element body = request.getChild("body");
        Element reply = new Element("ap");
        Element head = new Element("head").addContent(new Element("tr_code").setText(trCode));
        Element replyBody = new Element("body");
        reply.addContent(head).addContent(replyBody);
        if ("200112".equals(trCode)) {
            details(body, head, replyBody);
        } else if ("200120".equals(trCode)) {
            receipt(body, head, replyBody);
        } else {
            fail(head, "E0001", "不支持的交易码：" + trCode);
        }
        return new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(new Document(reply));
    }

    /**
     * One page of the day's details, written as a file of the header and its lines.
     */
    private void details(Element body, Element head, Element replyBody) throws IOException {
        String acno = body.getChildTextTrim("acno");
        String date = body.getChildTextTrim("start_date");
        List<String> lines = read(acno, date);
        if (lines == null) {
            fail(head, "E1001", "账号不存在：" + acno);
            return;
        }
        if (lines.size() <= 1) {
            succeed(head, "0");
            return;
        }
        int pageNo = Integer.parseInt(body.getChildTextTrim("pageno"));
        int from = 1 + (pageNo - 1) * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, lines.size());
        String fileName = acno + "_" + date + "_" + pageNo + ".txt";
        List<String> page = new ArrayList<>(lines.subList(from, to));
        page.add(0, lines.get(0));
        Files.write(new File(outDir, fileName).toPath(), page, GBK);
        succeed(head, "1");
        replyBody.addContent(new Element("totalfilename").setText(acno + "_" + date + ".txt"));
        replyBody.addContent(new Element("record_num").setText(String.valueOf(to - from)));
        replyBody.addContent(new Element("total_record_num").setText(String.valueOf(lines.size() - 1)));
        replyBody.addContent(new Element("file_name").setText(fileName));
    }

    /**
     * The receipt of one serial number, written as a file of the header and its line.
     */
    private void receipt(Element body, Element head, Element replyBody) throws IOException {
        String acno = body.getChildTextTrim("accno");
        String serialNo = body.getChildTextTrim("serial_no");
        List<String> lines = read(acno, body.getChildTextTrim("date"));
        if (lines == null) {
            fail(head, "E1001", "账号不存在：" + acno);
            return;
        }
        int column = lines.isEmpty() ? -1 : Arrays.asList(lines.get(0).split("\\|")).indexOf("serial_no");
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).split("\\|")[column].equals(serialNo)) {
                String fileName = "receipt_" + serialNo + ".txt";
                Files.write(new File(outDir, fileName).toPath(), Arrays.asList(lines.get(0), lines.get(i)), GBK);
                succeed(head, "1");
                replyBody.addContent(new Element("file_name").setText(fileName));
                return;
            }
        }
        fail(head, "E2001", "流水号不存在：" + serialNo);
    }

    /**
     * The day's lines with the header first; empty for a known account without that day; null
     * for an account that has no day at all.
     */
    private List<String> read(String acno, String date) throws IOException {
        File file = new File(dataDir, acno + "_" + date + ".txt");
        if (file.isFile()) {
            return Files.readAllLines(file.toPath(), GBK);
        }
        String[] days = dataDir.list((dir, name) -> name.startsWith(acno + "_"));
        return days != null && days.length > 0 ? Collections.emptyList() : null;
    }

    private static void succeed(Element head, String fileFlag) {
        status(head, "0", "0000", "交易成功", fileFlag);
    }

    private static void fail(Element head, String retCode, String retInfo) {
        status(head, "1", retCode, retInfo, "0");
    }

    private static void status(Element head, String succFlag, String retCode, String retInfo, String fileFlag) {
        head.addContent(new Element("succ_flag").setText(succFlag));
        head.addContent(new Element("ret_code").setText(retCode));
        head.addContent(new Element("ret_info").setText(retInfo));
        head.addContent(new Element("ext_info"));
        head.addContent(new Element("file_flag").setText(fileFlag));
    }
}
