/*
 * Assigns integer ids to binding variable names, from _all at 0 through refCode at 13; this
 * package's DataBinderMapperImpl turns these ids back into names.
 */
package vet.inpulse.bpscan;

public class BR {
  public static final int _all = 0;

  public static final int address = 1;

  public static final int breedName = 2;

  public static final int clickListener = 3;

  public static final int cnpj = 4;

  public static final int crmv = 5;

  public static final int dateStarted = 6;

  public static final int email = 7;

  public static final int logoUrl = 8;

  public static final int name = 9;

  public static final int ownerName = 10;

  public static final int patientName = 11;

  public static final int phone = 12;

  public static final int refCode = 13;
}
