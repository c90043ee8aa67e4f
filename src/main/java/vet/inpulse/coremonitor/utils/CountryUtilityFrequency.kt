/*
 * Maps countries and territories to the mains frequency of their power grid: each constant carries
 * a display name, a two-letter code and one UtilityFrequency value, and every entry here uses
 * either _50Hz or _60Hz. The file holds data only and declares no lookup functions, so callers
 * search values() themselves. isoCode is not unique across constants, so a search by code can
 * match several entries, and Kotlin's find or first returns whichever comes first in declaration
 * order. values() and ordinal follow that declaration order, which is close to alphabetical by
 * countryName but not strictly so.
 */
package vet.inpulse.coremonitor.utils

/**
 * All three properties are read-only vals fixed in the constructor call of each constant.
 * Inserting a constant shifts the ordinal of every later one, and renaming a constant changes its
 * name and what valueOf accepts, so strings saved from the old name no longer resolve.
 */
enum class CountryUtilityFrequency(
    val countryName: String,
    val isoCode: String,
    val frequency: UtilityFrequency
) {

    /**
     * Every entry passes its three constructor arguments by name, so their order inside an entry
     * does not matter to the compiler, and the trailing comma after frequency is accepted by
     * Kotlin.
     */
    AFGHANISTAN(
        countryName = "Afghanistan",
        isoCode = "AF",
        frequency = UtilityFrequency._50Hz,
    ),
    ALBANIA(
        countryName = "Albania",
        isoCode = "AL",
        frequency = UtilityFrequency._50Hz,
    ),
    ALGERIA(
        countryName = "Algeria",
        isoCode = "DZ",
        frequency = UtilityFrequency._50Hz,
    ),
    ANDORRA(
        countryName = "Andorra",
        isoCode = "AD",
        frequency = UtilityFrequency._50Hz,
    ),
    ANGOLA(
        countryName = "Angola",
        isoCode = "AO",
        frequency = UtilityFrequency._50Hz,
    ),
    ANGUILLA(
        countryName = "Anguilla",
        isoCode = "AI",
        frequency = UtilityFrequency._60Hz,
    ),
    ANTIGUA_AND_BARBUDA(
        countryName = "Antigua and Barbuda",
        isoCode = "AG",
        frequency = UtilityFrequency._60Hz,
    ),
    ARGENTINA(
        countryName = "Argentina",
        isoCode = "AR",
        frequency = UtilityFrequency._50Hz,
    ),
    ARMENIA(
        countryName = "Armenia",
        isoCode = "AM",
        frequency = UtilityFrequency._50Hz,
    ),
    ARUBA(
        countryName = "Aruba",
        isoCode = "AW",
        frequency = UtilityFrequency._60Hz,
    ),
    AUSTRALIA(
        countryName = "Australia",
        isoCode = "AU",
        frequency = UtilityFrequency._50Hz,
    ),
    AUSTRIA(
        countryName = "Austria",
        isoCode = "AT",
        frequency = UtilityFrequency._50Hz,
    ),
    AZERBAIJAN(
        countryName = "Azerbaijan",
        isoCode = "AZ",
        frequency = UtilityFrequency._50Hz,
    ),
    BAHRAIN(
        countryName = "Bahrain",
        isoCode = "BH",
        frequency = UtilityFrequency._50Hz,
    ),
    BANGLADESH(
        countryName = "Bangladesh",
        isoCode = "BD",
        frequency = UtilityFrequency._50Hz,
    ),
    BARBADOS(
        countryName = "Barbados",
        isoCode = "BB",
        frequency = UtilityFrequency._50Hz,
    ),
    BELARUS(
        countryName = "Belarus",
        isoCode = "BY",
        frequency = UtilityFrequency._50Hz,
    ),
    BELGIUM(
        countryName = "Belgium",
        isoCode = "BE",
        frequency = UtilityFrequency._50Hz,
    ),
    BELIZE(
        countryName = "Belize",
        isoCode = "BZ",
        frequency = UtilityFrequency._60Hz,
    ),
    BENIN(
        countryName = "Benin",
        isoCode = "BJ",
        frequency = UtilityFrequency._50Hz,
    ),
    BERMUDA(
        countryName = "Bermuda",
        isoCode = "BM",
        frequency = UtilityFrequency._60Hz,
    ),
    BHUTAN(
        countryName = "Bhutan",
        isoCode = "BT",
        frequency = UtilityFrequency._50Hz,
    ),
    BOLIVIA(
        countryName = "Bolivia",
        isoCode = "BO",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * BQ is also the isoCode of SABA further down, which has _60Hz instead of _50Hz; a first-match
     * search by code returns BONAIRE and its _50Hz, and never reaches SABA.
     */
    BONAIRE(
        countryName = "Bonaire",
        isoCode = "BQ",
        frequency = UtilityFrequency._50Hz,
    ),
    BOSNIA_AND_HERZEGOVINA(
        countryName = "Bosnia and Herzegovina",
        isoCode = "BA",
        frequency = UtilityFrequency._50Hz,
    ),
    BOTSWANA(
        countryName = "Botswana",
        isoCode = "BW",
        frequency = UtilityFrequency._50Hz,
    ),
    BRAZIL(
        countryName = "Brazil",
        isoCode = "BR",
        frequency = UtilityFrequency._60Hz,
    ),
    BRITISH_VIRGIN_ISLANDS(
        countryName = "British Virgin Islands",
        isoCode = "VG",
        frequency = UtilityFrequency._60Hz,
    ),
    BULGARIA(
        countryName = "Bulgaria",
        isoCode = "BG",
        frequency = UtilityFrequency._50Hz,
    ),
    BURKINA_FASO(
        countryName = "Burkina Faso",
        isoCode = "BF",
        frequency = UtilityFrequency._50Hz,
    ),
    CAMBODIA(
        countryName = "Cambodia",
        isoCode = "KH",
        frequency = UtilityFrequency._50Hz,
    ),
    CAMEROON(
        countryName = "Cameroon",
        isoCode = "CM",
        frequency = UtilityFrequency._50Hz,
    ),
    CANADA(
        countryName = "Canada",
        isoCode = "CA",
        frequency = UtilityFrequency._60Hz,
    ),
    CAPE_VERDE(
        countryName = "Cape Verde",
        isoCode = "CV",
        frequency = UtilityFrequency._50Hz,
    ),
    CENTRAL_AFRICAN_REPUBLIC(
        countryName = "Central African Republic",
        isoCode = "CF",
        frequency = UtilityFrequency._50Hz,
    ),
    CHAD(
        countryName = "Chad",
        isoCode = "TD",
        frequency = UtilityFrequency._50Hz,
    ),
    CHILE(
        countryName = "Chile",
        isoCode = "CL",
        frequency = UtilityFrequency._50Hz,
    ),
    CHINA(
        countryName = "China",
        isoCode = "CN",
        frequency = UtilityFrequency._50Hz,
    ),
    COLOMBIA(
        countryName = "Colombia",
        isoCode = "CO",
        frequency = UtilityFrequency._60Hz,
    ),
    COMOROS(
        countryName = "Comoros",
        isoCode = "KM",
        frequency = UtilityFrequency._50Hz,
    ),
    COOK_ISLANDS(
        countryName = "Cook Islands",
        isoCode = "CK",
        frequency = UtilityFrequency._50Hz,
    ),
    CROATIA(
        countryName = "Croatia",
        isoCode = "HR",
        frequency = UtilityFrequency._50Hz,
    ),
    CUBA(
        countryName = "Cuba",
        isoCode = "CU",
        frequency = UtilityFrequency._60Hz,
    ),
    CYPRUS(
        countryName = "Cyprus",
        isoCode = "CY",
        frequency = UtilityFrequency._50Hz,
    ),
    CZECH_REPUBLIC(
        countryName = "Czech Republic",
        isoCode = "CZ",
        frequency = UtilityFrequency._50Hz,
    ),
    DJIBOUTI(
        countryName = "Djibouti",
        isoCode = "DJ",
        frequency = UtilityFrequency._50Hz,
    ),
    DOMINICA(
        countryName = "Dominica",
        isoCode = "DM",
        frequency = UtilityFrequency._50Hz,
    ),
    DOMINICAN_REPUBLIC(
        countryName = "Dominican Republic",
        isoCode = "DO",
        frequency = UtilityFrequency._60Hz,
    ),
    EAST_TIMOR(
        countryName = "East Timor",
        isoCode = "TL",
        frequency = UtilityFrequency._50Hz,
    ),
    EGYPT(
        countryName = "Egypt",
        isoCode = "EG",
        frequency = UtilityFrequency._50Hz,
    ),
    EL_SALVADOR(
        countryName = "El Salvador",
        isoCode = "SV",
        frequency = UtilityFrequency._60Hz,
    ),
    /**
     * First of three constants with isoCode GB, along with SCOTLAND and WALES; all three carry
     * _50Hz, so a first-match search on GB yields the same frequency whichever of them it finds.
     */
    ENGLAND(
        countryName = "England",
        isoCode = "GB",
        frequency = UtilityFrequency._50Hz,
    ),
    ERITREA(
        countryName = "Eritrea",
        isoCode = "ER",
        frequency = UtilityFrequency._50Hz,
    ),
    ESTONIA(
        countryName = "Estonia",
        isoCode = "EE",
        frequency = UtilityFrequency._50Hz,
    ),
    ETHIOPIA(
        countryName = "Ethiopia",
        isoCode = "ET",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Declared before FALKLAND_ISLANDS, so declaration order breaks strict alphabetical order
     * here; sort by countryName explicitly wherever a list must be alphabetical.
     */
    FAROE_ISLANDS(
        countryName = "Faroe Islands",
        isoCode = "FO",
        frequency = UtilityFrequency._50Hz,
    ),
    FALKLAND_ISLANDS(
        countryName = "Falkland Islands",
        isoCode = "FK",
        frequency = UtilityFrequency._50Hz,
    ),
    FIJI(
        countryName = "Fiji",
        isoCode = "FJ",
        frequency = UtilityFrequency._50Hz,
    ),
    FINLAND(
        countryName = "Finland",
        isoCode = "FI",
        frequency = UtilityFrequency._50Hz,
    ),
    FRANCE(
        countryName = "France",
        isoCode = "FR",
        frequency = UtilityFrequency._50Hz,
    ),
    FRENCH_GUIANA(
        countryName = "French Guiana",
        isoCode = "GF",
        frequency = UtilityFrequency._50Hz,
    ),
    GABON(
        countryName = "Gabon",
        isoCode = "GA",
        frequency = UtilityFrequency._50Hz,
    ),
    GERMANY(
        countryName = "Germany",
        isoCode = "DE",
        frequency = UtilityFrequency._50Hz,
    ),
    GHANA(
        countryName = "Ghana",
        isoCode = "GH",
        frequency = UtilityFrequency._50Hz,
    ),
    GIBRALTAR(
        countryName = "Gibraltar",
        isoCode = "GI",
        frequency = UtilityFrequency._50Hz,
    ),
    GREENLAND(
        countryName = "Greenland",
        isoCode = "GL",
        frequency = UtilityFrequency._50Hz,
    ),
    GRENADA(
        countryName = "Grenada",
        isoCode = "GD",
        frequency = UtilityFrequency._50Hz,
    ),
    GUADELOUPE(
        countryName = "Guadeloupe",
        isoCode = "GP",
        frequency = UtilityFrequency._50Hz,
    ),
    GUAM(
        countryName = "Guam",
        isoCode = "GU",
        frequency = UtilityFrequency._60Hz,
    ),
    GUATEMALA(
        countryName = "Guatemala",
        isoCode = "GT",
        frequency = UtilityFrequency._60Hz,
    ),
    GUINEA(
        countryName = "Guinea",
        isoCode = "GN",
        frequency = UtilityFrequency._50Hz,
    ),
    GUINEA_BISSAU(
        countryName = "Guinea-Bissau",
        isoCode = "GW",
        frequency = UtilityFrequency._50Hz,
    ),
    GUYANA(
        countryName = "Guyana",
        isoCode = "GY",
        frequency = UtilityFrequency._60Hz,
    ),
    HAITI(
        countryName = "Haiti",
        isoCode = "HT",
        frequency = UtilityFrequency._60Hz,
    ),
    HONDURAS(
        countryName = "Honduras",
        isoCode = "HN",
        frequency = UtilityFrequency._60Hz,
    ),
    HONG_KONG(
        countryName = "Hong Kong",
        isoCode = "HK",
        frequency = UtilityFrequency._50Hz,
    ),
    HUNGARY(
        countryName = "Hungary",
        isoCode = "HU",
        frequency = UtilityFrequency._50Hz,
    ),
    ICELAND(
        countryName = "Iceland",
        isoCode = "IS",
        frequency = UtilityFrequency._50Hz,
    ),
    INDIA(
        countryName = "India",
        isoCode = "IN",
        frequency = UtilityFrequency._50Hz,
    ),
    INDONESIA(
        countryName = "Indonesia",
        isoCode = "ID",
        frequency = UtilityFrequency._50Hz,
    ),
    IRAN(
        countryName = "Iran",
        isoCode = "IR",
        frequency = UtilityFrequency._50Hz,
    ),
    IRAQ(
        countryName = "Iraq",
        isoCode = "IQ",
        frequency = UtilityFrequency._50Hz,
    ),
    ISLE_OF_MAN(
        countryName = "Isle of Man",
        isoCode = "IM",
        frequency = UtilityFrequency._50Hz,
    ),
    ISRAEL(
        countryName = "Israel",
        isoCode = "IL",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Sits before ITALY, so comparing ordinals does not give alphabetical order of countryName.
     */
    IVORY_COAST(
        countryName = "Ivory Coast",
        isoCode = "CI",
        frequency = UtilityFrequency._50Hz,
    ),
    ITALY(
        countryName = "Italy",
        isoCode = "IT",
        frequency = UtilityFrequency._50Hz,
    ),
    JORDAN(
        countryName = "Jordan",
        isoCode = "JO",
        frequency = UtilityFrequency._50Hz,
    ),
    KAZAKHSTAN(
        countryName = "Kazakhstan",
        isoCode = "KZ",
        frequency = UtilityFrequency._50Hz,
    ),
    KENYA(
        countryName = "Kenya",
        isoCode = "KE",
        frequency = UtilityFrequency._50Hz,
    ),
    KIRIBATI(
        countryName = "Kiribati",
        isoCode = "KI",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Filed under K next to SOUTH_KOREA rather than under N, and values() keeps this placement.
     */
    NORTH_KOREA(
        countryName = "North Korea",
        isoCode = "KP",
        frequency = UtilityFrequency._50Hz,
    ),
    SOUTH_KOREA(
        countryName = "South Korea",
        isoCode = "KR",
        frequency = UtilityFrequency._60Hz,
    ),
    KUWAIT(
        countryName = "Kuwait",
        isoCode = "KW",
        frequency = UtilityFrequency._50Hz,
    ),
    KYRGYZSTAN(
        countryName = "Kyrgyzstan",
        isoCode = "KG",
        frequency = UtilityFrequency._50Hz,
    ),
    LAOS(
        countryName = "Laos",
        isoCode = "LA",
        frequency = UtilityFrequency._50Hz,
    ),
    LATVIA(
        countryName = "Latvia",
        isoCode = "LV",
        frequency = UtilityFrequency._50Hz,
    ),
    LEBANON(
        countryName = "Lebanon",
        isoCode = "LB",
        frequency = UtilityFrequency._50Hz,
    ),
    LESOTHO(
        countryName = "Lesotho",
        isoCode = "LS",
        frequency = UtilityFrequency._50Hz,
    ),
    LIBERIA(
        countryName = "Liberia",
        isoCode = "LR",
        frequency = UtilityFrequency._60Hz,
    ),
    LIBYA(
        countryName = "Libya",
        isoCode = "LY",
        frequency = UtilityFrequency._50Hz,
    ),
    LIECHTENSTEIN(
        countryName = "Liechtenstein",
        isoCode = "LI",
        frequency = UtilityFrequency._50Hz,
    ),
    LITHUANIA(
        countryName = "Lithuania",
        isoCode = "LT",
        frequency = UtilityFrequency._50Hz,
    ),
    LUXEMBOURG(
        countryName = "Luxembourg",
        isoCode = "LU",
        frequency = UtilityFrequency._50Hz,
    ),
    MACAU(
        countryName = "Macau",
        isoCode = "MO",
        frequency = UtilityFrequency._50Hz,
    ),
    MADAGASCAR(
        countryName = "Madagascar",
        isoCode = "MG",
        frequency = UtilityFrequency._50Hz,
    ),
    MALAWI(
        countryName = "Malawi",
        isoCode = "MW",
        frequency = UtilityFrequency._50Hz,
    ),
    MALAYSIA(
        countryName = "Malaysia",
        isoCode = "MY",
        frequency = UtilityFrequency._50Hz,
    ),
    MALDIVES(
        countryName = "Maldives",
        isoCode = "MV",
        frequency = UtilityFrequency._50Hz,
    ),
    MALI(
        countryName = "Mali",
        isoCode = "ML",
        frequency = UtilityFrequency._50Hz,
    ),
    MALTA(
        countryName = "Malta",
        isoCode = "MT",
        frequency = UtilityFrequency._50Hz,
    ),
    MARSHALL_ISLANDS(
        countryName = "Marshall Islands",
        isoCode = "MH",
        frequency = UtilityFrequency._60Hz,
    ),
    MARTINIQUE(
        countryName = "Martinique",
        isoCode = "MQ",
        frequency = UtilityFrequency._50Hz,
    ),
    MAURITANIA(
        countryName = "Mauritania",
        isoCode = "MR",
        frequency = UtilityFrequency._50Hz,
    ),
    MAURITIUS(
        countryName = "Mauritius",
        isoCode = "MU",
        frequency = UtilityFrequency._50Hz,
    ),
    MAYOTTE(
        countryName = "Mayotte",
        isoCode = "YT",
        frequency = UtilityFrequency._50Hz,
    ),
    MEXICO(
        countryName = "Mexico",
        isoCode = "MX",
        frequency = UtilityFrequency._60Hz,
    ),
    /**
     * Filed among the M entries rather than under F, so its position in values() does not follow
     * its countryName.
     */
    FEDERATED_STATES_OF_MICRONESIA(
        countryName = "Federated States of Micronesia",
        isoCode = "FM",
        frequency = UtilityFrequency._60Hz,
    ),
    MOLDOVA(
        countryName = "Moldova",
        isoCode = "MD",
        frequency = UtilityFrequency._50Hz,
    ),
    MONACO(
        countryName = "Monaco",
        isoCode = "MC",
        frequency = UtilityFrequency._50Hz,
    ),
    MONGOLIA(
        countryName = "Mongolia",
        isoCode = "MN",
        frequency = UtilityFrequency._50Hz,
    ),
    MONTENEGRO(
        countryName = "Montenegro",
        isoCode = "ME",
        frequency = UtilityFrequency._50Hz,
    ),
    MONTSERRAT(
        countryName = "Montserrat",
        isoCode = "MS",
        frequency = UtilityFrequency._60Hz,
    ),
    MOROCCO(
        countryName = "Morocco",
        isoCode = "MA",
        frequency = UtilityFrequency._50Hz,
    ),
    MOZAMBIQUE(
        countryName = "Mozambique",
        isoCode = "MZ",
        frequency = UtilityFrequency._50Hz,
    ),
    MYANMAR(
        countryName = "Myanmar",
        isoCode = "MM",
        frequency = UtilityFrequency._50Hz,
    ),
    NAMIBIA(
        countryName = "Namibia",
        isoCode = "NA",
        frequency = UtilityFrequency._50Hz,
    ),
    NAURU(
        countryName = "Nauru",
        isoCode = "NR",
        frequency = UtilityFrequency._50Hz,
    ),
    NEPAL(
        countryName = "Nepal",
        isoCode = "NP",
        frequency = UtilityFrequency._50Hz,
    ),
    NETHERLANDS(
        countryName = "Netherlands",
        isoCode = "NL",
        frequency = UtilityFrequency._50Hz,
    ),
    NEW_CALEDONIA(
        countryName = "New Caledonia",
        isoCode = "NC",
        frequency = UtilityFrequency._50Hz,
    ),
    NEW_ZEALAND(
        countryName = "New Zealand",
        isoCode = "NZ",
        frequency = UtilityFrequency._50Hz,
    ),
    NICARAGUA(
        countryName = "Nicaragua",
        isoCode = "NI",
        frequency = UtilityFrequency._60Hz,
    ),
    NIGER(
        countryName = "Niger",
        isoCode = "NE",
        frequency = UtilityFrequency._50Hz,
    ),
    NIGERIA(
        countryName = "Nigeria",
        isoCode = "NG",
        frequency = UtilityFrequency._50Hz,
    ),
    NORWAY(
        countryName = "Norway",
        isoCode = "NO",
        frequency = UtilityFrequency._50Hz,
    ),
    OMAN(
        countryName = "Oman",
        isoCode = "OM",
        frequency = UtilityFrequency._50Hz,
    ),
    PAKISTAN(
        countryName = "Pakistan",
        isoCode = "PK",
        frequency = UtilityFrequency._50Hz,
    ),
    PALAU(
        countryName = "Palau",
        isoCode = "PW",
        frequency = UtilityFrequency._60Hz,
    ),
    PANAMA(
        countryName = "Panama",
        isoCode = "PA",
        frequency = UtilityFrequency._60Hz,
    ),
    PAPUA_NEW_GUINEA(
        countryName = "Papua New Guinea",
        isoCode = "PG",
        frequency = UtilityFrequency._50Hz,
    ),
    PARAGUAY(
        countryName = "Paraguay",
        isoCode = "PY",
        frequency = UtilityFrequency._50Hz,
    ),
    PHILIPPINES(
        countryName = "Philippines",
        isoCode = "PH",
        frequency = UtilityFrequency._60Hz,
    ),
    PITCAIRN_ISLANDS(
        countryName = "Pitcairn Islands",
        isoCode = "PN",
        frequency = UtilityFrequency._50Hz,
    ),
    POLAND(
        countryName = "Poland",
        isoCode = "PL",
        frequency = UtilityFrequency._50Hz,
    ),
    PORTUGAL(
        countryName = "Portugal",
        isoCode = "PT",
        frequency = UtilityFrequency._50Hz,
    ),
    PUERTO_RICO(
        countryName = "Puerto Rico",
        isoCode = "PR",
        frequency = UtilityFrequency._60Hz,
    ),
    QATAR(
        countryName = "Qatar",
        isoCode = "QA",
        frequency = UtilityFrequency._50Hz,
    ),
    ROMANIA(
        countryName = "Romania",
        isoCode = "RO",
        frequency = UtilityFrequency._50Hz,
    ),
    RUSSIA(
        countryName = "Russia",
        isoCode = "RU",
        frequency = UtilityFrequency._50Hz,
    ),
    RWANDA(
        countryName = "Rwanda",
        isoCode = "RW",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Shares BQ with BONAIRE but differs in frequency, so the _60Hz value is only reached by
     * picking this constant directly, not through its code.
     */
    SABA(
        countryName = "Saba",
        isoCode = "BQ",
        frequency = UtilityFrequency._60Hz,
    ),
    SAINT_KITTS_AND_NEVIS(
        countryName = "Saint Kitts and Nevis",
        isoCode = "KN",
        frequency = UtilityFrequency._60Hz,
    ),
    SAINT_LUCIA(
        countryName = "Saint Lucia",
        isoCode = "LC",
        frequency = UtilityFrequency._50Hz,
    ),
    SAINT_HELENA(
        countryName = "Saint Helena",
        isoCode = "SH",
        frequency = UtilityFrequency._50Hz,
    ),
    SAINT_VINCENT_AND_THE_GRENADINES(
        countryName = "Saint Vincent and the Grenadines",
        isoCode = "VC",
        frequency = UtilityFrequency._60Hz,
    ),
    SAMOA(
        countryName = "Samoa",
        isoCode = "WS",
        frequency = UtilityFrequency._50Hz,
    ),
    SAN_MARINO(
        countryName = "San Marino",
        isoCode = "SM",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * countryName contains accented characters, so the source must stay in an encoding that keeps
     * them, and an exact comparison with an unaccented spelling will not match.
     */
    SAO_TOME_AND_PRINCIPE(
        countryName = "São Tomé and Príncipe",
        isoCode = "ST",
        frequency = UtilityFrequency._50Hz,
    ),
    SAUDI_ARABIA(
        countryName = "Saudi Arabia",
        isoCode = "SA",
        frequency = UtilityFrequency._60Hz,
    ),
    /**
     * Shares GB with ENGLAND and WALES but is placed under S by its countryName, so the three GB
     * entries are not adjacent in values().
     */
    SCOTLAND(
        countryName = "Scotland",
        isoCode = "GB",
        frequency = UtilityFrequency._50Hz,
    ),
    SERBIA(
        countryName = "Serbia",
        isoCode = "RS",
        frequency = UtilityFrequency._50Hz,
    ),
    SEYCHELLES(
        countryName = "Seychelles",
        isoCode = "SC",
        frequency = UtilityFrequency._50Hz,
    ),
    SIERRA_LEONE(
        countryName = "Sierra Leone",
        isoCode = "SL",
        frequency = UtilityFrequency._50Hz,
    ),
    SINGAPORE(
        countryName = "Singapore",
        isoCode = "SG",
        frequency = UtilityFrequency._50Hz,
    ),
    SLOVAKIA(
        countryName = "Slovakia",
        isoCode = "SK",
        frequency = UtilityFrequency._50Hz,
    ),
    SLOVENIA(
        countryName = "Slovenia",
        isoCode = "SI",
        frequency = UtilityFrequency._50Hz,
    ),
    SOMALIA(
        countryName = "Somalia",
        isoCode = "SO",
        frequency = UtilityFrequency._50Hz,
    ),
    SOUTH_AFRICA(
        countryName = "South Africa",
        isoCode = "ZA",
        frequency = UtilityFrequency._50Hz,
    ),
    SPAIN(
        countryName = "Spain",
        isoCode = "ES",
        frequency = UtilityFrequency._50Hz,
    ),
    SRI_LANKA(
        countryName = "Sri Lanka",
        isoCode = "LK",
        frequency = UtilityFrequency._50Hz,
    ),
    SUDAN(
        countryName = "Sudan",
        isoCode = "SD",
        frequency = UtilityFrequency._50Hz,
    ),
    SURINAME(
        countryName = "Suriname",
        isoCode = "SR",
        frequency = UtilityFrequency._60Hz,
    ),
    SWEDEN(
        countryName = "Sweden",
        isoCode = "SE",
        frequency = UtilityFrequency._50Hz,
    ),
    SWITZERLAND(
        countryName = "Switzerland",
        isoCode = "CH",
        frequency = UtilityFrequency._50Hz,
    ),
    SYRIA(
        countryName = "Syria",
        isoCode = "SY",
        frequency = UtilityFrequency._50Hz,
    ),
    TAIWAN(
        countryName = "Taiwan",
        isoCode = "TW",
        frequency = UtilityFrequency._60Hz,
    ),
    TAJIKISTAN(
        countryName = "Tajikistan",
        isoCode = "TJ",
        frequency = UtilityFrequency._50Hz,
    ),
    TANZANIA(
        countryName = "Tanzania",
        isoCode = "TZ",
        frequency = UtilityFrequency._50Hz,
    ),
    THAILAND(
        countryName = "Thailand",
        isoCode = "TH",
        frequency = UtilityFrequency._50Hz,
    ),
    TOGO(
        countryName = "Togo",
        isoCode = "TG",
        frequency = UtilityFrequency._50Hz,
    ),
    TOKELAU(
        countryName = "Tokelau",
        isoCode = "TK",
        frequency = UtilityFrequency._50Hz,
    ),
    TONGA(
        countryName = "Tonga",
        isoCode = "TO",
        frequency = UtilityFrequency._50Hz,
    ),
    TRINIDAD_AND_TOBAGO(
        countryName = "Trinidad and Tobago",
        isoCode = "TT",
        frequency = UtilityFrequency._60Hz,
    ),
    TUNISIA(
        countryName = "Tunisia",
        isoCode = "TN",
        frequency = UtilityFrequency._50Hz,
    ),
    TURKEY(
        countryName = "Turkey",
        isoCode = "TR",
        frequency = UtilityFrequency._50Hz,
    ),
    TURKMENISTAN(
        countryName = "Turkmenistan",
        isoCode = "TM",
        frequency = UtilityFrequency._50Hz,
    ),
    TURKS_AND_CAICOS_ISLANDS(
        countryName = "Turks and Caicos Islands",
        isoCode = "TC",
        frequency = UtilityFrequency._60Hz,
    ),
    TUVALU(
        countryName = "Tuvalu",
        isoCode = "TV",
        frequency = UtilityFrequency._50Hz,
    ),
    UGANDA(
        countryName = "Uganda",
        isoCode = "UG",
        frequency = UtilityFrequency._50Hz,
    ),
    UKRAINE(
        countryName = "Ukraine",
        isoCode = "UA",
        frequency = UtilityFrequency._50Hz,
    ),
    UNITED_ARAB_EMIRATES(
        countryName = "United Arab Emirates",
        isoCode = "AE",
        frequency = UtilityFrequency._50Hz,
    ),
    UNITED_STATES_VIRGIN_ISLANDS(
        countryName = "United States Virgin Islands",
        isoCode = "VI",
        frequency = UtilityFrequency._60Hz,
    ),
    UZBEKISTAN(
        countryName = "Uzbekistan",
        isoCode = "UZ",
        frequency = UtilityFrequency._50Hz,
    ),
    VANUATU(
        countryName = "Vanuatu",
        isoCode = "VU",
        frequency = UtilityFrequency._50Hz,
    ),
    VATICAN_CITY(
        countryName = "Vatican City",
        isoCode = "VA",
        frequency = UtilityFrequency._50Hz,
    ),
    VIETNAM(
        countryName = "Vietnam",
        isoCode = "VN",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Third constant with GB; its _50Hz matches the other two, so the duplicate code does not
     * change the frequency a code-based search returns.
     */
    WALES(
        countryName = "Wales",
        isoCode = "GB",
        frequency = UtilityFrequency._50Hz,
    ),
    YEMEN(
        countryName = "Yemen",
        isoCode = "YE",
        frequency = UtilityFrequency._50Hz,
    ),
    ZAMBIA(
        countryName = "Zambia",
        isoCode = "ZM",
        frequency = UtilityFrequency._50Hz,
    ),
    /**
     * Last constant, written without a trailing comma or semicolon; new constants go before it or
     * after a comma, and declaring members such as a companion object requires a semicolon after
     * the final entry.
     */
    ZIMBABWE(
        countryName = "Zimbabwe",
        isoCode = "ZW",
        frequency = UtilityFrequency._50Hz,
    )
}
