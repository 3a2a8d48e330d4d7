/*
 * Carries per-field validation results for the phone, code, first name, last name and birthday
 * fields, each an Integer error that the constructors leave null, plus an overall validity flag.
 * The setters fill related errors in groups and return this so calls can be chained; isValid and
 * isDataValid report the same flag.
 */
package app.model.state;

/**
 * Data validation state of a form
 */
public class FormState
{

    public Integer phoneError;
    public Integer firstNameError;
    public Integer lastNameError;
    public Integer codeError;
    public Integer birthdayError;
    public boolean isDataValid;

    /**
     * A new form state starts out invalid.
     */
    public FormState()
    {
        isDataValid = false;
    }

    /**
     * Only the phone and code errors are cleared explicitly; the other errors are already null by
     * default.
     */
    public FormState(boolean isDataValid)
    {
        this.phoneError = null;
        this.codeError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getPhoneError()
    {
        return phoneError;
    }

    public boolean isDataValid()
    {
        return isDataValid;
    }

    public boolean isValid()
    {
        return isDataValid;
    }

    public FormState setPhoneAndCodeErrors(Integer phoneError, Integer codeError)
    {
        this.phoneError = phoneError;
        this.codeError = codeError;
        return this;
    }

    public FormState setNameErrors(Integer firstNameError, Integer lastNameError)
    {
        this.firstNameError = firstNameError;
        this.lastNameError = lastNameError;
        return this;
    }

    /**
     * All three errors are replaced together, so passing null clears a field's error.
     */
    public FormState setNameAndBirthdayErrors(Integer firstNameError, Integer lastNameError,
                                              Integer birthdayError)
    {
        this.firstNameError = firstNameError;
        this.lastNameError = lastNameError;
        this.birthdayError = birthdayError;
        return this;
    }

    @Override
    public String toString()
    {
        return "FormState{" +
                "phoneError=" + phoneError +
                ", firstNameError=" + firstNameError +
                ", lastNameError=" + lastNameError +
                ", codeError=" + codeError +
                ", birthdayError=" + birthdayError +
                ", isDataValid=" + isDataValid +
                '}';
    }
}
