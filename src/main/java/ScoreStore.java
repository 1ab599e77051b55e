/*
 * Keeps a five-entry high score table in the static arrays scores and names, persisted in two RMS
 * record stores with one record per entry, and reads the sound and light on/off flags into
 * GameCanvas. All table I/O goes through the single static recordStore, so a caller opens a store,
 * reads or saves, then closes it before opening the other. Saving rewrites everything: addScore
 * inserts in memory, deletes both stores and writes all five records again, so record ids 1 to 5
 * line up with array slots 0 to 4 for the reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ScoreStore {

    /**
     * Bytes of the last settings record read; both settings loaders share it.
     */
    static byte[] settingsRecord;
    /**
     * Settings are always read from record 1.
     */
    static int settingsRecordId = 1;
    static int[] scores = new int[5];
    static RecordStore settingsStore = null;
    /**
     * The one table store currently open; set by openStore and used by every read, save and close.
     */
    private static RecordStore recordStore = null;
    static String rmsNameScores = "GameScoresDb5";
    static String rmsNameNames = "GameNamesDb5";
    static String rmsNameSound = "GameSettingsDb1";
    static String rmsNameLight = "GameSettingsDb2";
    static String[] names = new String[5];


    public ScoreStore(GameCanvas canvas) {
        loadAll();

        for(int i = 0; i < names.length; ++i) {
            names[i] = "-";
        }

    }


    /**
     * Deleting the stores and reopening them creates empty stores, so the reads find no records
     * and the zeroed scores and "-" names set here remain. If the first delete throws, the second
     * is skipped.
     */
    static void resetScores() {
        try {
            RecordStore.deleteRecordStore(rmsNameScores);
            RecordStore.deleteRecordStore(rmsNameNames);
        } catch (Exception e) {
            System.out.println("Error for deleting - " + e);
        }

        for(int i = 0; i < names.length; ++i) {
            names[i] = "-";
            scores[i] = 0;
        }

        openScoresStore();
        readScores();
        closeStore();
        openNamesStore();
        readNames();
        closeStore();
    }

    static void loadAll() {
        openScoresStore();
        readScores();
        closeStore();
        openNamesStore();
        readNames();
        closeStore();
    }

    static void deleteStores() {
        try {
            RecordStore.deleteRecordStore(rmsNameScores);
            RecordStore.deleteRecordStore(rmsNameNames);
        } catch (Exception e) {
        }

    }

    static void openScoresStore() {
        openStore(rmsNameScores);
    }

    static void openNamesStore() {
        openStore(rmsNameNames);
    }

    /**
     * After deleting, openStore recreates each store empty, so the five saved records get ids 1 to
     * 5; loadAll then reads them back.
     */
    void addScore(String name, int points) {
        insertScore(name, points);
        deleteStores();
        openScoresStore();
        saveScores(scores);
        closeStore();
        openNamesStore();
        saveNames(names);
        closeStore();
        loadAll();
    }

    // Inserts the entry into the sorted table, shifting lower entries down.
    void insertScore(String name, int points) {
        String tmpN = "";
        int tmpS = 0;

        // The carried entry swaps into every slot it is not below, and >= puts a new entry above
        // an equal one. Inserting 35 into 50, 40, 30, 20, 10 gives 50, 40, 35, 30, 20, and the
        // carried 10 drops off.
        for(int j = 0; j < scores.length; ++j) {
            if(points >= scores[j]) {
                    tmpN = names[j];
                    tmpS = scores[j];
                    names[j] = name;
                    scores[j] = points;
                    name = tmpN;
                    points = tmpS;
            }
        }

    }

    /**
     * Writes into whichever store recordStore has open. Errors are only logged, and the result
     * is always true.
     */
    static boolean saveNames(String[] names) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);

            // Each name is its own record written with writeUTF; reset empties the buffer so each
            // record holds one name.
            for(int i = 0; i < names.length; ++i) {
                out.writeUTF(names[i]);
                out.flush();
                byte[] ser = baos.toByteArray();
                recordStore.addRecord(ser, 0, ser.length);
                baos.reset();
            }

            baos.close();
            out.close();
        } catch (Exception e) {
            System.out.println("addScore(String) " + e);
            logError(e.toString());
        }

        return true;
    }

    /**
     * Each int becomes a four-byte record in the open store; like saveNames, this only logs errors
     * and returns true.
     */
    static boolean saveScores(int[] items) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);

            for(int i = 0; i < items.length; ++i) {
                out.writeInt(items[i]);
                out.flush();
                byte[] ser = baos.toByteArray();
                recordStore.addRecord(ser, 0, ser.length);
                baos.reset();
            }

            baos.close();
            out.close();
        } catch (Exception e) {
            System.out.println("addScore(int) " + e);
            logError(e.toString());
        }

        return true;
    }

    /**
     * Reads record i into slot i - 1, reusing one 50-byte buffer. bais.reset rewinds to the start,
     * so each readInt sees the new record's first four bytes. An empty store leaves scores
     * unchanged.
     */
    static void readScores() {
        try {
            byte[] buffer = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream in = new DataInputStream(bais);

            for(int i = 1; i <= recordStore.getNumRecords(); ++i) {
                recordStore.getRecord(i, buffer, 0);
                scores[i - 1] = in.readInt();
                bais.reset();
            }

            bais.close();
            in.close();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("readScores() " + e);
        }

    }

    /**
     * Same pattern with readUTF, whose two-byte length prefix marks how much of the buffer belongs
     * to the name.
     */
    static void readNames() {
        try {
            byte[] buffer = new byte[50];
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream in = new DataInputStream(bais);

            for(int i = 1; i <= recordStore.getNumRecords(); ++i) {
                recordStore.getRecord(i, buffer, 0);
                names[i - 1] = in.readUTF();
                bais.reset();
            }

            bais.close();
            in.close();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("readNames() " + e);
        }

    }

    /**
     * Creates the store if it does not exist; on failure recordStore keeps its previous value.
     */
    static void openStore(String recordStoreName) {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("openRMS() " + e);
        }

    }

    static void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            logError(e.toString());
            System.out.println("closeRMS() " + e);
        }

    }

    static void logError(String msg) {
        System.err.println("Msg: " + msg);
    }

    /**
     * Record 1 holds a boolean, which is skipped, then an int: 0 means sound on and any other
     * value off. With no records, sound is on. The store is created if missing.
     */
    public static void loadSoundSettings() {
        try {
            try {
                settingsStore = RecordStore.openRecordStore(rmsNameSound, true);
                if(settingsStore.getNumRecords() > 0) {
                    settingsRecord = settingsStore.getRecord(settingsRecordId);
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(settingsRecord));
                    in.readBoolean();
                    if(in.readInt() == 0) {
                        GameCanvas.soundOn = true;
                    } else {
                        GameCanvas.soundOn = false;
                    }
                } else {
                    GameCanvas.soundOn = true;
                }

                settingsStore.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println("Error for getting Sound Settings " + e);
            }

        } catch (IOException e) {
            System.out.println("Error for getting Sound Settings " + e);
        }
    }

    /**
     * Same layout and rule as loadSoundSettings, read from its own store into GameCanvas.lightOn.
     */
    public static void loadLightSettings() {
        try {
            try {
                settingsStore = RecordStore.openRecordStore(rmsNameLight, true);
                if(settingsStore.getNumRecords() > 0) {
                    settingsRecord = settingsStore.getRecord(settingsRecordId);
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(settingsRecord));
                    in.readBoolean();
                    if(in.readInt() == 0) {
                        GameCanvas.lightOn = true;
                    } else {
                        GameCanvas.lightOn = false;
                    }
                } else {
                    GameCanvas.lightOn = true;
                }

                settingsStore.closeRecordStore();
            } catch (RecordStoreException e) {
                System.out.println("Error for getting Light Settings " + e);
            }

        } catch (IOException e) {
            System.out.println("Error for getting Light Settings " + e);
        }
    }
}
