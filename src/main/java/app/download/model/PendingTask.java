package app.download.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the downloads in progress. The DAO reads and writes the columns by position
 * (first to fourth text, first and second number); the app names the same fields url, name,
 * size, progress and hash.
 */
@Entity
public class PendingTask {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private int firstNumber;
    private int secondNumber;
    private String fourthValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public int getFirstNumber() {
        return firstNumber;
    }

    public void setFirstNumber(int firstNumber) {
        this.firstNumber = firstNumber;
    }

    public int getSecondNumber() {
        return secondNumber;
    }

    public void setSecondNumber(int secondNumber) {
        this.secondNumber = secondNumber;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    /** The m3u8 address, the key the rows are looked up by. */
    public String getUrl() {
        return firstValue;
    }

    public void setUrl(String url) {
        this.firstValue = url;
    }

    public String getName() {
        return secondValue;
    }

    public void setName(String name) {
        this.secondValue = name;
    }

    public String getSize() {
        return thirdValue;
    }

    public void setSize(String size) {
        this.thirdValue = size;
    }

    /** Percent of the segments fetched. */
    public int getProgress() {
        return firstNumber;
    }

    public void setProgress(int progress) {
        this.firstNumber = progress;
    }

    /** The name of the address's download folder. */
    public String getHash() {
        return fourthValue;
    }

    public void setHash(String hash) {
        this.fourthValue = hash;
    }
}
