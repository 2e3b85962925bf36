// Stand-in for the app maker's cloud/device library (tw.com.quarotor), used because no package
// registry serves that library. This class is the stand-in's "cloud": a JSON file (Gson) named by
// the system property geolib.cloud, read on every request and written back on change; without the
// property the cloud lives in memory (starting empty). It also remembers the tokens it issued.
package tw.com.quarotor.android;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInCloud {

    public static final String PROPERTY = "geolib.cloud";

    /** Whole cloud file: {"accounts": [...]}. */
    public static class Data {
        public List<Account> accounts = new ArrayList<>();
    }

    public static class Account {
        public String account;
        public String password;
        public String hint;
        public List<Host> hosts = new ArrayList<>();
    }

    public static class Host {
        public String host_id;
        public String host_name;
        public String device_id;
        public String host_type;
        public int channels;               // 4, 8 or 16
        public boolean online;
        public List<Boolean> inputs;       // state of each input (missing entries are false)
        public List<Boolean> outputs;      // state of each output (missing entries are false)
        public List<String> input_names;   // optional
        public List<String> output_names;  // optional

        public int channelCount() {
            return channels > 0 ? channels : 4;
        }

        /** Copy of the list padded with false / cut to the channel count. */
        public static List<Boolean> states(List<Boolean> list, int count) {
            List<Boolean> out = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                out.add(list != null && i < list.size() && Boolean.TRUE.equals(list.get(i)));
            }
            return out;
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static String memory = "{\"accounts\":[]}";
    /** auth token -> {user token, account} */
    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();

    private StandInCloud() {
    }

    /** Reads the cloud; IOException when the file is missing or not valid JSON. */
    public static synchronized Data load() throws IOException {
        String path = System.getProperty(PROPERTY);
        String json;
        if (path == null || path.isEmpty()) {
            json = memory;
        } else {
            json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        }
        Data data;
        try {
            data = GSON.fromJson(json, Data.class);
        } catch (RuntimeException e) {
            throw new IOException("cloud file is not valid JSON: " + path, e);
        }
        if (data == null) {
            throw new IOException("cloud file is empty: " + path);
        }
        if (data.accounts == null) {
            data.accounts = new ArrayList<>();
        }
        for (Account a : data.accounts) {
            if (a.hosts == null) {
                a.hosts = new ArrayList<>();
            }
        }
        return data;
    }

    /** Writes the cloud back (to the file when geolib.cloud is set, otherwise to memory). */
    public static synchronized void save(Data data) throws IOException {
        String json = GSON.toJson(data);
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isEmpty()) {
            memory = json;
        } else {
            Files.write(new File(path).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static Account findAccount(Data data, String account) {
        for (Account a : data.accounts) {
            if (a.account != null && a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    public static Host findHost(Account account, String hostId) {
        if (account != null) {
            for (Host h : account.hosts) {
                if (h.host_id != null && h.host_id.equals(hostId)) {
                    return h;
                }
            }
        }
        return null;
    }

    /** Issues a fresh token pair for the account: {auth token, user token}. */
    public static String[] issueTokens(String account) {
        String auth = UUID.randomUUID().toString();
        String user = UUID.randomUUID().toString();
        SESSIONS.put(auth, new String[]{user, account});
        return new String[]{auth, user};
    }

    /** Account of an issued token pair, or null. */
    public static String accountFor(String userToken, String authToken) {
        String[] s = authToken == null ? null : SESSIONS.get(authToken);
        return s != null && s[0].equals(userToken) ? s[1] : null;
    }

    /** Account an issued auth token belongs to, or null. */
    public static String accountForAuthToken(String authToken) {
        String[] s = authToken == null ? null : SESSIONS.get(authToken);
        return s == null ? null : s[1];
    }
}
