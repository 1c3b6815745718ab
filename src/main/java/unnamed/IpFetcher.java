/*
 * Looks up the game server address in the background. After a one-second pause it sends a GET to
 * GameMidlet.serverUrl and reads a host:port body. It then stores the result in GameMidlet and in
 * storage under "NRIP", connects to it, and sets LoginScreen.ipFetched so fetchServerIp starts no
 * further lookup.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMidlet;

final class IpFetcher implements Runnable {
  public final void run() {
    try {
      Thread.sleep(1000L);                
      System.out.println(GameMidlet.serverUrl);
      HttpConnection con = (HttpConnection)Connector.open(GameMidlet.serverUrl);
      con.setRequestMethod("GET");
      con.setRequestProperty("Content-Type", "//text plain");
      con.setRequestProperty("Connection", "close");
      if (con.getResponseCode() != 200) {
        return;
      }
      String newIp = "";
      InputStream is = con.openInputStream();
      int len = (int)con.getLength();
      // A length of -1 means the size is unknown, so the body is skipped and newIp stays empty;
      // indexOf then returns -1, substring throws, and the catch leaves every setting as it was.
      if (len != -1) {
        byte[] data = new byte[len];
        is.read(data);
        newIp = new String(data);
      }
      System.out.println(new StringBuffer("New ip: ").append(newIp).toString());
      // the response is expected as host:port; it is kept only once it parses
      int colon = newIp.indexOf(":");
      String host = newIp.substring(0, colon);
      String port = newIp.substring(colon + 1);
      GameMidlet.serverPort = Integer.parseInt(port);
      GameMidlet.serverHost = host;
      Reader.writeBytes("NRIP", newIp.getBytes());
      Connection.getInstance().connect(host, Integer.parseInt(port));
      LoginScreen.ipFetched = true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
